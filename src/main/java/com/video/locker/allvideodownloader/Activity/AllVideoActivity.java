/*
 * Shows the device's videos in a swipe-to-refresh list, lets the user sort them, hide selected
 * ones, stream a URL or copy or move a video, and reloads the list after each change. Loading
 * starts in init: the storage permission check either queries MediaStore through fn_video or asks
 * for permission, and the grant callback then runs fn_video. fn_video rebuilds the shared
 * all_video list and the static adapter, so row positions from the adapter's selection index
 * straight into all_video. Hiding runs in the LockVideos background task, which copies files into
 * a dot-named folder under external storage, deletes the originals and drops their rows on the
 * main thread. The sort mode lives in a preference that sortArraylist reads back, so it must be
 * saved before each sort.
 */
package com.video.locker.allvideodownloader.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.video.locker.allvideodownloader.Adapter.NewAllVideosAdapter;
import org.apache.commons.io.FileUtils;
import com.video.locker.allvideodownloader.AppAds;
import com.video.locker.allvideodownloader.DClass.Model_Video;
import com.video.locker.allvideodownloader.DClass.ShowCopyVideos;
import com.video.locker.allvideodownloader.DClass.ShowMoveVideos;
import com.video.locker.allvideodownloader.HideVideo.Preferences;
import com.video.locker.allvideodownloader.HideVideo.SettingPreferences;
import com.video.locker.allvideodownloader.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Random;

public class AllVideoActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Static, so it can be reached through the class; each fn_video run replaces it with a new
     * adapter over a new list, which drops any earlier selection.
     */
    public static NewAllVideosAdapter newallVideosAdapter;
    public Preferences preferences;
    /**
     * Filled only by fetchAllVideos with the File objects that findVideos finds.
     */
    public ArrayList<File> videos;
    static final int REQUEST_PERMISSIONS = 100;
    AlertDialog aDialog = null;
    /**
     * The rows on screen, in display order; the adapter's selected positions, the hide task and
     * onActivityResult all index into this list, so it must stay in step with the adapter.
     */
    ArrayList<Model_Video> all_video;
    TextView allvideo_text;
    RecyclerView rView_all_video;
    private SwipeRefreshLayout refresh_all_video;

    /**
     * Read by onBackPressed; both refresh paths reset it to false.
     */
    private boolean hasSelection=false;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_video);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_all_video);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("All Videos");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Set before init because the hide task reads and writes the "oldPath" list through this
        // object.
        preferences = new Preferences(this);
        init();
    }

    /**
     * Called again by both refresh paths, so it re-binds the views and, when permission is held,
     * rebuilds the list and adapter from scratch.
     */
    private void init() {
        rView_all_video = (RecyclerView) findViewById(R.id.rAll_all_Video);
        rView_all_video.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        refresh_all_video = (SwipeRefreshLayout) findViewById(R.id.sLayout_all_video);
        refresh_all_video.setOnRefreshListener(this);
        allvideo_text = (TextView) findViewById(R.id.label_allvideo);

        fn_checkpermission();

        BottomMenuHandler();
    }

    private void fn_checkpermission() {
        // Either permission alone is enough to query; the request is made only when both are
        // missing.
        if ((ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) || (ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            Log.e("Else", "Else");

            fn_video();
            // Stops the pull-to-refresh spinner once the list has been rebuilt.
            refresh_all_video.setRefreshing(false);

        } else if ((ActivityCompat.shouldShowRequestPermissionRationale(AllVideoActivity.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) && (ActivityCompat.shouldShowRequestPermissionRationale(AllVideoActivity.this,
                Manifest.permission.READ_EXTERNAL_STORAGE)))) {
            // Denied once before: the list needs storage, so the permissions are asked for again.
            ActivityCompat.requestPermissions(AllVideoActivity.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSIONS);
        } else {
            ActivityCompat.requestPermissions(AllVideoActivity.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSIONS);
        }
    }

    /**
     * Builds rows from the MediaStore video table, newest DATE_TAKEN first, then shows the empty
     * label or sorts by the saved mode before making a new adapter.
     */
    public void fn_video() {

        all_video = new ArrayList<>();

        String[] proj = new String[]{MediaStore.Video.Media.DATA,
                MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DATE_MODIFIED};
        Cursor cursor = getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, proj, null,
                null, MediaStore.Video.Media.DATE_TAKEN + " DESC");
        int dataColumnIndex = cursor
                .getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        // The thumbnail uses the same DATA column as the path, so each row's thumb equals its file
        // path.
        int thumb = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        int title = cursor
                .getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME);
        int duration = cursor
                .getColumnIndexOrThrow(MediaStore.Video.Media.DURATION);
        int size = cursor
                .getColumnIndexOrThrow(MediaStore.Video.Media.SIZE);
        int date = cursor
                .getColumnIndexOrThrow(MediaStore.Video.Media.DATE_MODIFIED);
        Model_Video objModel_video = null;
        while (cursor.moveToNext()) {
            String fullpath = null;
            // Rows with no title, duration or size are skipped, so the later duration and size
            // sorts get only non-null strings from this source.
            if ((cursor.getString(title) != null) && ((cursor.getString(duration)) != null) && ((cursor.getString(size)) != null)) {
                fullpath = cursor.getString(dataColumnIndex);
                objModel_video = new Model_Video();
                objModel_video.setStr_path(fullpath);
                objModel_video.setStr_thumb(cursor.getString(thumb));
                objModel_video.setStr_title(cursor.getString(title));
                objModel_video.setStr_duration(cursor.getString(duration));
                // MediaStore SIZE is in bytes here, unlike the kilobyte count that findVideos
                // stores.
                objModel_video.setStr_size(cursor.getString(size));
                objModel_video.setStr_date(cursor.getString(date));
                all_video.add(objModel_video);
            }
        }

        SettingPreferences.getAllVideos(getApplicationContext(), "Allvideosss");

        // The sort runs only for a non-empty list; an empty one just shows the label.
        if (all_video.size() == 0) {
            allvideo_text.setVisibility(View.VISIBLE);
        } else {
            allvideo_text.setVisibility(View.GONE);
            sortArraylist(all_video);
        }

        // The adapter gets the activity both as context and as an extra argument.
        newallVideosAdapter = new NewAllVideosAdapter(this, all_video, this);
        rView_all_video.setAdapter(newallVideosAdapter);
    }

    /**
     * Resets all_video first, because findVideos appends a row to it for each video it finds.
     */
    public void fetchAllVideos() {
        all_video = new ArrayList<>();
        File dir = Environment.getExternalStorageDirectory();
        videos = findVideos(dir);
    }

    /**
     * Walks dir recursively: visible subfolders are descended into and any file whose name ends in
     * ".mp4" (case-sensitive, so ".MP4" is left out) becomes both a returned File and a new row in
     * all_video.
     */
    public ArrayList<File> findVideos(File dir) {
        try {
            ArrayList<File> videos = new ArrayList<>();
            File[] list = dir.listFiles();
            Model_Video objModel_Video = null;
            for (File file : list) {

                if (file.isDirectory() && !file.isHidden()) {
                    videos.addAll(findVideos(file));
                } else if (file.getName().endsWith(".mp4")) {
                    videos.add(file);
                    objModel_Video = new Model_Video();

                    objModel_Video.setStr_path(file.getPath());
                    Log.d("hjhjhjh--->", "---Size---" + file.getPath());
                    objModel_Video.setStr_title(file.getName());

                    MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
                    metaRetriever.setDataSource(getApplicationContext(), Uri.fromFile(file));
                    // Duration comes from the file's own metadata, in milliseconds as text, and is
                    // parsed as a long below.
                    String out = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    Date lastModDate = new Date(file.lastModified());
                    long dura = Long.parseLong(out);
                    // release() declares IOException from API 29 on.
                    try {
                        metaRetriever.release();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    objModel_Video.setStr_duration(String.valueOf(dura));
                    // Stored as Date's text form, not a number, so sort mode 3 compares these
                    // strings by text.
                    objModel_Video.setStr_date(String.valueOf(lastModDate));
                    // Kilobytes by integer division: a 5,242,880-byte file gives 5120.
                    objModel_Video.setStr_size(String.valueOf(file.length() / 1024));
                    // The parent folder is kept only in rows built here.
                    objModel_Video.setStr_FPath(file.getParent());
                    all_video.add(objModel_Video);
                }
            }
            return videos;
        } catch (Throwable t) {
            throw t;
        }
    }


    public void HideVideos(ArrayList<Model_Video> selectedVideos) {
        // An empty selection starts no task and shows no spinner.
        if (selectedVideos.size() > 0) {

            LockVideos mTask = new LockVideos(selectedVideos);
            mTask.execute((Void) null);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main_hide, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_network_stream_hide:

                // Below Android M the dialog opens at once; from M on it opens only if the
                // "savepermission" flag is true, and otherwise the tap does nothing.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    networkStreamVideo(getApplicationContext());
                } else if (getPermissionCheck("savepermission")) {
                    networkStreamVideo(getApplicationContext());
                }

                return true;

            case R.id.action_hide_refresh:
                refreshAllVideos();
                return true;

            case R.id.action_sort_by_hide:

                // The dialog preselects the saved mode, so the checked item matches the current
                // order.
                new MaterialDialog.Builder(this)
                        .title("Sort by")
                        .items(R.array.sort_allvideo)
                        .itemsCallbackSingleChoice(SettingPreferences.getAllVideos(getApplicationContext(), "Allvideosss"), new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                // The choice is saved first, because sortArraylist reads the mode
                                // back from the preference, not from which.
                                SettingPreferences.saveAllVideos(getApplicationContext(), "Allvideosss", which);

                                if (all_video != null) {
                                    sortArraylist(all_video);
                                } else {
                                    Toast.makeText(getApplicationContext(), "Not Even Any Videos", Toast.LENGTH_SHORT).show();
                                }
                                // Re-attaching and notifying makes the list redraw in its new
                                // order.
                                rView_all_video.setAdapter(newallVideosAdapter);
                                newallVideosAdapter.notifyDataSetChanged();
                                return true;
                            }
                        })
                        .show();
                return true;

            case R.id.action_hide_sss:
                startActivity(new Intent(AllVideoActivity.this, VideoSearchActivity.class));
                return true;

            case R.id.action_hide_lock:
                // Hiding needs a passcode to be set first; without the flag the user is sent to
                // PasscodeActivity.
                boolean isLoggedIn = getSharedPreferences("checkbox", MODE_PRIVATE).getBoolean("isLogin", false);
                if (isLoggedIn) {
                    try {
                        if (newallVideosAdapter.getSelectedCount() >= 1) {
                            SparseBooleanArray selected = newallVideosAdapter.getSelectedIds();
                            // Sized to every entry of the sparse array, including entries whose
                            // value is false, which the loop skips.
                            int[] positions = new int[selected.size()];
                            ArrayList<Model_Video> selectedVideos = new ArrayList<>();
                            StringBuilder result = new StringBuilder();
                            for (int i = 0; i < selected.size(); i++) {
                                if (selected.valueAt(i)) {
                                    positions[i] = selected.keyAt(i);
                                    result.append(selected.keyAt(i)).append(":");
                                    // The sparse keys are adapter positions; they select the very
                                    // row objects in all_video that the task later removes.
                                    selectedVideos.add(all_video.get(positions[i]));
                                }
                            }
                            // One task hides them all; it drops their rows from the shown list when done.
                            HideVideos(selectedVideos);
                            // The selection is cleared as soon as the task starts.
                            newallVideosAdapter.removeSelection();
                            Toast.makeText(getApplicationContext(), "Successfully Hide Video", Toast.LENGTH_LONG).show();

                            Random r = new Random();
                            // nextInt(2) returns 0 or 1, so the interstitial shows on about half
                            // of the hides.
                            int i1 = r.nextInt(2);
                            Log.d("r---", "r numbver - " + i1);
                            if (i1 == 0) {
                                AppAds.displayAdmobInterAd(AllVideoActivity.this);
                            }

                        } else {
                            Toast.makeText(getApplicationContext(), "Select video", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (!isLoggedIn) {
                    Intent mainIntent = new Intent(getApplicationContext(), PasscodeActivity.class);
                    startActivity(mainIntent);
                    Toast.makeText(getApplicationContext(), "Please Set Pin Lock & Security Question", Toast.LENGTH_LONG).show();
                }
                return true;
        }

        // Items not listed above fall through as unhandled.
        return false;
    }


    /**
     * An unset key reads as false.
     */
    public boolean getPermissionCheck(String key) {
        return getApplicationContext().getSharedPreferences("Permissioncheck", MODE_PRIVATE).getBoolean(key, false);
    }

    /**
     * Builds a dialog that asks for a URL and opens it in VideoViewActivity; both buttons dismiss
     * it through the aDialog field, which is assigned before the dialog is shown and so before any
     * click.
     */
    private void networkStreamVideo(final Context context) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        LayoutInflater layoutInflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View view = layoutInflater.inflate(R.layout.nstream_dialog, null);

        final EditText editText = (EditText) view.findViewById(R.id.url_edit);
        TextView textCancel = (TextView) view.findViewById(R.id.url_cancel);
        textCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                aDialog.dismiss();
            }
        });
        TextView textOnline = (TextView) view.findViewById(R.id.url_ok);
        textOnline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                // The dialog proceeds only if mobile or Wi-Fi is connected; a device without that
                // radio has no info for it.
                NetworkInfo mobile = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE), wifi = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if ((mobile == null || mobile.getState() != NetworkInfo.State.CONNECTED)
                        && (wifi == null || wifi.getState() != NetworkInfo.State.CONNECTED)) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(AllVideoActivity.this);
                    builder.setTitle("No Internet Connection");
                    builder.setMessage("Please Turn On Internet Connection To Continue.");
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    AlertDialog alert = builder.create();
                    alert.setCancelable(true);
                    alert.show();

                    // The URL dialog closes behind the no-connection notice, so the user must open
                    // it again.
                    aDialog.dismiss();
                } else {
                    String editTextValue = editText.getText().toString().trim();
                    if (AllVideoActivity.isValidURL(editTextValue)) {
                        Intent videoIntent = new Intent(context, VideoViewActivity.class);
                        // Position 0 is passed along with the URL.
                        videoIntent.putExtra("posss", 0);
                        videoIntent.putExtra("videoItemurl", editTextValue);
                        startActivity(videoIntent);
                    } else {
                        Toast.makeText(context, "Video Url Is InValid.", Toast.LENGTH_SHORT).show();
                    }
                    aDialog.dismiss();
                }
            }
        });

        alertDialogBuilder.setView(view);
        alertDialogBuilder.setCancelable(true);
        aDialog = alertDialogBuilder.create();
        aDialog.show();
    }

    public static boolean isValidURL(String url) {
        // Null or empty text is rejected before URLUtil is asked.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return URLUtil.isValidUrl(url);
    }

    /**
     * Sorts the list in place by the saved mode: 0 title, 1 duration, 2 size, 3 date newest first;
     * any other value leaves the order unchanged, and an empty list is not touched.
     */
    public void sortArraylist(ArrayList<Model_Video> arraylist) {
        for (int i = 0; i < arraylist.size(); i++) {

            if (SettingPreferences.getAllVideos(getApplicationContext(), "Allvideosss") == 0) {
                Collections.sort(arraylist, new Comparator<Model_Video>() {
                    @Override
                    public int compare(Model_Video s1, Model_Video s2) {

                        // String.compareTo is case-sensitive, so "Zoo" sorts before "apple".
                        return s1.getStr_title().compareTo(s2.getStr_title());
                    }
                });

            } else if (SettingPreferences.getAllVideos(getApplicationContext(), "Allvideosss") == 1) {
                Collections.sort(arraylist, stringDuration);

            } else if (SettingPreferences.getAllVideos(getApplicationContext(), "Allvideosss") == 2) {
                Collections.sort(arraylist, stringSize);

            } else if (SettingPreferences.getAllVideos(getApplicationContext(), "Allvideosss") == 3) {
                Collections.sort(arraylist, new Comparator<Model_Video>() {
                    @Override
                    public int compare(Model_Video s1, Model_Video s2) {
                        String code1 = s1.getStr_date();
                        String code2 = s2.getStr_date();
                        // Arguments are swapped to give descending text order.
                        return code2.compareTo(code1);
                    }
                });
            }
        }
    }

    /**
     * Ascending by duration in milliseconds parsed as int: 90000 against 120000 gives -30000, so
     * the shorter video comes first; text that is not an integer throws during the sort.
     */
    public static Comparator<Model_Video> stringDuration = new Comparator<Model_Video>() {
        @Override
        public int compare(Model_Video ob1, Model_Video ob2) {
            return Integer.parseInt(String.valueOf(ob1.getStr_duration())) - Integer.parseInt(String.valueOf(ob2.getStr_duration()));
        }
    };

    /**
     * Ascending by size, with both values parsed as longs, as sizes in bytes pass an int's range
     * above 2 GB. A value that is not a plain integer makes parseLong throw during the sort.
     */
    public static Comparator<Model_Video> stringSize = new Comparator<Model_Video>() {
        public int compare(Model_Video ob1, Model_Video ob2) {
            return Long.compare(Long.parseLong(String.valueOf(ob1.getStr_size())), Long.parseLong(String.valueOf(ob2.getStr_size())));
        }
    };

    /**
     * patharraylist is the caller's own list object; the task removes failed copies from it and
     * then uses it to drop rows from all_video.
     */
    public class LockVideos extends AsyncTask<Void, Void, Void> {

        /**
         * Background task that hides the given videos. It shows a blocking spinner, copies each
         * file into the hidden folder, then deletes the originals that were copied.
         */
        ArrayList<Model_Video> patharraylist = new ArrayList<>();
        /**
         * Created when the task is built, on the main thread, with the activity as context.
         */
        ProgressDialog progress = new ProgressDialog(AllVideoActivity.this);

        public LockVideos(ArrayList<Model_Video> patharraylist) {
            this.patharraylist = patharraylist;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progress.setMessage("Hidden Videos Loading...");
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setIndeterminate(false);
            progress.setCancelable(false);
            if (progress != null) {
                progress.show();
            }
        }

        // Copies each video into the hidden folder, then removes the originals after the last copy
        @Override
        public Void doInBackground(Void... params) {
            ArrayList<Model_Video> videoList = new ArrayList<Model_Video>();
            // Earlier original paths are loaded once, each successful copy adds its source path,
            // and the list is saved back once after the delete pass.
            ArrayList<String> oldList = preferences.getListString("oldPath");
            // mkdirs leaves an existing folder as it is.
            new File(Environment.getExternalStorageDirectory() + File.separator + ".MyGallery/video/").mkdirs();
            for (int i = 0; i < patharraylist.size(); i++) {

                File file = new File(patharraylist.get(i).getStr_path());
                Log.d("UUU---", "path---" + file);

                // The copy keeps only the file name. A name already in the hidden folder gets a
                // number in front, so no hidden video is written over.
                File newFile = new File(Environment.getExternalStorageDirectory() + File.separator + ".MyGallery/video/" + file.getName());
                // For "clip.mp4", an existing copy leads to "1_clip.mp4", then "2_clip.mp4", until
                // a free name is found.
                for (int n = 1; newFile.exists(); n++) newFile = new File(newFile.getParent(), n + "_" + file.getName());

                try {
                    FileUtils.copyFile(file, newFile);
                    // Recorded only after the copy succeeded.
                    oldList.add(patharraylist.get(i).getStr_path());
                } catch (IOException e) {
                    // A failed copy keeps its original: it leaves the list of videos deleted below
                    // and taken off the screen.
                    e.printStackTrace();
                    newFile.delete();
                    // The decrement keeps i on the entry that slid into the removed slot.
                    patharraylist.remove(i--);
                }
                videoList.add(new Model_Video());
                // Runs once, when i reaches the last index, even after removals: with one video
                // whose copy fails, size becomes 0 and i becomes -1, so 0 - 1 == -1 and the loop
                // deletes nothing but still saves the path list.
                if (patharraylist.size() - 1 == i) {
                    for (int j = 0; j < patharraylist.size(); j++) {
                        File fDelete = new File(patharraylist.get(j).getStr_path());
                        Log.d("UUU---", "path-0-" + fDelete);
                        fDelete.delete();

                        try {
                            // Also removes the MediaStore row for that path so other media lists
                            // stop showing it; a failure here is logged and the next file goes on.
                            getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.DATA + "=?", new String[]{fDelete.getPath()});
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    preferences.putListString("oldPath", oldList);
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            // Runs on the main thread, so the list and adapter can be changed here.
            super.onPostExecute(result);
            if (progress != null && progress.isShowing()) {
                progress.dismiss();
            }
            // The hidden rows leave the shown list here, on the main thread, before the adapter is
            // refreshed.
            all_video.removeAll(patharraylist);
            newallVideosAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] results) {
        super.onRequestPermissionsResult(requestCode, permissions, results);
        if (requestCode == REQUEST_PERMISSIONS) {
            for (int i = 0; i < results.length; i++) {
                if (results.length > 0 && results[i] == PackageManager.PERMISSION_GRANTED) {
                    fn_video();
                } else {
                    Toast.makeText(getApplicationContext(),
                            "The app was not allowed to read or write to your storage. Hence, it cannot function properly. Please consider granting it this permission", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    public void BottomMenuHandler() {
        // hasSelection records whether any rows are selected. onBackPressed uses it to clear the
        // selection instead of leaving.
        if (newallVideosAdapter != null && newallVideosAdapter.getSelectedCount() > 0) {
            hasSelection = true;
        } else {
            hasSelection = false;
        }
    }

    /**
     * Deletes the file, then its MediaStore Files row matched by canonical path; if that removes
     * no row and the absolute path differs, for example through a symlinked mount, it tries the
     * absolute path too.
     */
    public void deleteFiles(File file) {
        final ContentResolver resolver = this.getContentResolver();
        String canonicalPath;
        try {
            file.delete();
            // getCanonicalPath can throw IOException, in which case the absolute path is used
            // instead.
            canonicalPath = file.getCanonicalPath();
        } catch (Exception e) {
            file.delete();
            canonicalPath = file.getAbsolutePath();
        }
        final Uri uri = MediaStore.Files.getContentUri("external");
        final int result = resolver.delete(uri,
                MediaStore.Video.Media.DATA + "=?",
                new String[]{canonicalPath});
        if (result == 0) {
            final String absolutePath = file.getAbsolutePath();
            if (!absolutePath.equals(canonicalPath)) {
                resolver.delete(uri,
                        MediaStore.Video.Media.DATA + "=?",
                        new String[]{absolutePath});
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String result = null;
        try {
            // A null intent or missing extras leave result null, so nothing is copied or moved but
            // the list is still reloaded.
            result = data.getExtras().getString("data");
        } catch (Exception e) {
            e.printStackTrace();
        }

        SharedPreferences sharedPreferences = getSharedPreferences("checkcopymove", MODE_PRIVATE);
        int index = sharedPreferences.getInt("arryIndex", 0);
        boolean ischeck = sharedPreferences.getBoolean("ischeck", false);

        Log.i("ccckkk---", "---Location---" + result);
        Log.i("ccckkk---", "---File Path---" + all_video.get(index).getStr_path());

        if (result != null) {
            // The target is the chosen folder plus the row's title, e.g. "Movies" + "/" +
            // "clip.mp4" gives "Movies/clip.mp4".
            String newFilePath = result + "/" + all_video.get(index).getStr_title();
            Log.i("ccckkk---", "---New File Path---" + newFilePath);

            try {
                if ((all_video.get(index).getStr_path() != null || result != null)) {
                    Log.d("kkkkffff--->>>", "--All Videos--" + ischeck);
                    // True copies and false moves; only the move gets all_video and the index.
                    if (ischeck) {
                        Log.d("kkkkffff--->>>", "----000--All Copy--");

                        ShowCopyVideos.startCopy(false, all_video.get(index), newFilePath, getApplicationContext(), true);
                        Toast.makeText(this, "Successfully Video Copy", Toast.LENGTH_LONG).show();

                        Random r = new Random();
                        int i1 = r.nextInt(2);
                        Log.d("r---", "r numbver - " + i1);
                        if (i1 == 0) {
                            AppAds.displayAdmobInterAd(AllVideoActivity.this);
                        }

                    } else if (ischeck == false) {
                        Log.d("kkkkffff--->>>", "----000--All Move--");
                        ShowMoveVideos.startMove(true, all_video, all_video.get(index), index, newFilePath, getApplicationContext(), true);
                        Toast.makeText(this, "Successfully Video Move", Toast.LENGTH_LONG).show();
                        Random r = new Random();
                        int i1 = r.nextInt(2);
                        Log.d("r---", "r numbver - " + i1);
                        if (i1 == 0) {
                            AppAds.displayAdmobInterAd(AllVideoActivity.this);
                        }

                    }

                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Reloads from MediaStore whatever the result was, so the list matches the files on disk.
        refreshAllVideos();
    }

    @Override
    public void onRefresh() {
        // The spinner is stopped before the reload because init does not stop it when it has to
        // ask for permission.
        refresh_all_video.setRefreshing(false);
        init();
        hasSelection = false;
    }

    public void refreshAllVideos() {
        init();
        hasSelection = false;
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // With rows selected, back clears the selection and keeps the activity open.
        if (hasSelection) {
            newallVideosAdapter.removeSelection();
        } else {
            super.onBackPressed();
        }
        // Set on every back press, whether or not the activity closes.
        HiddenActivity.checkhidevideo = true;
    }
}
