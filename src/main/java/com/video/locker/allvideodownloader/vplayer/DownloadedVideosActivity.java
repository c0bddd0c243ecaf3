/*
 * Lists videos from the media store whose file path contains the download folder, skips those
 * whose ids are in the local hidden table, and shows the rest in a RecyclerView through one shared
 * adapter. onCreate builds the views and adapter, then populateHiddenData loads hidden ids,
 * askPermission makes sure storage can be read, and LongOperation reads the rows in the
 * background, hands them to the shared lists on the UI thread, then loads thumbnails and card
 * colors item by item. The menu opens a passcode screen, a network-stream URL dialog, a sort
 * dialog whose choice is stored in preferences and applied by sort, settings, and search.
 * LockVideo copies selected files into a hidden gallery folder, then deletes the copied originals
 * and their media rows.
 */
package com.video.locker.allvideodownloader.vplayer;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.video.locker.allvideodownloader.Activity.PasscodeActivity;
import com.video.locker.allvideodownloader.Activity.SettingActivity;
import com.video.locker.allvideodownloader.Activity.VideoViewActivity;
import org.apache.commons.io.FileUtils;
import com.video.locker.allvideodownloader.DClass.Model_Video;
import com.video.locker.allvideodownloader.Fragment.AllVideos;
import com.video.locker.allvideodownloader.HideVideo.Preferences;
import com.video.locker.allvideodownloader.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import org.json.JSONObject;

public class DownloadedVideosActivity extends AppCompatActivity implements AdapterFolderVideos.Host {
    /**
     * Projection holding only the thumbnail file path column; public and static so it can be read
     * without an instance.
     */
    public static String[] thumbColumns = {MediaStore.Video.Thumbnails.DATA};
    public static boolean check_button2 = false;
    LinearLayout bottom_main_layout;
    DatabaseClass database;
    /**
     * Ids read from the hidden table; LongOperation leaves out any row whose id is in here, so
     * this must be filled before the task starts.
     */
    ArrayList<Integer> hiddenIdList = new ArrayList<>();
    RecyclerView recyclerView_folderVideosList;
    /**
     * Static, so each onCreate replaces it and every background runnable notifies whichever
     * adapter was created last.
     */
    static DownloadedAdapter downloadedAdapter;
    SharedPreferences sharedPreferences;
    AlertDialog alertDialog;
    AlertDialog aDialog = null;
    RelativeLayout hintNoHideVideoLayout;
    LinearLayout all_select_layout,hide_layout,share_layout,delete_layout;

    /**
     * The position comments are for reading only, because the loader looks columns up by name
     * through ColumnIndexCache.
     */
    String[] mProjection = {MediaStore.Video.Media._ID,  /* 0 */
            MediaStore.Video.Media.TITLE,         /* 1 */
            MediaStore.Video.Media.DATE_TAKEN,    /* 2 */
            MediaStore.Video.Media.MIME_TYPE,     /* 3 */
            MediaStore.Video.Media.DURATION,      /* 4 */
            MediaStore.Video.Media.SIZE,          /* 5 */
            MediaStore.Video.Media.DATA          /* 6 */
    };
    public Preferences preferences;
    /**
     * The visible items' ids in display order. It is given to the adapter and to the search
     * screen.
     */
    ArrayList<Integer> modelAllContentList = new ArrayList<>();
    /**
     * Visible items only; the adapter holds this same instance, so changes show after a notify
     * call.
     */
    ArrayList<ModelVideos> modelPicturesList = new ArrayList<>();
    Cursor mCursor1;
    /**
     * Used as a LIKE fragment wrapped in percent signs, so any file whose path merely contains
     * this text matches, including files in subfolders.
     */
    String path = "/storage/emulated/0/Video Downloader";

    /**
     * Picks the unit by comparing against powers of 1024, for example 1572864 bytes is at least Mb
     * (1048576) and below Gb, so it gives floatForm(1.5) followed by " MB".
     */
    public static String bytesToHuman(long size) {
        long Kb = 1024;
        long Mb = Kb * 1024;
        long Gb = Mb * 1024;
        long Tb = Gb * 1024;
        long Pb = Tb * 1024;
        long Eb = Pb * 1024;
        if (size < Kb) return Fragment_MyLibrary.floatForm(size) + " BYTE";
        if (size >= Kb && size < Mb) return Fragment_MyLibrary.floatForm((double) size / Kb) + " KB";
        if (size >= Mb && size < Gb) return Fragment_MyLibrary.floatForm((double) size / Mb) + " MB";
        if (size >= Gb && size < Tb)
            return Fragment_MyLibrary.floatForm((double) size / Gb) + " GB";
        if (size >= Tb && size < Pb) return Fragment_MyLibrary.floatForm((double) size) + " TB";
        if (size >= Pb && size < Eb) return Fragment_MyLibrary.floatForm((double) size) + " PB";
        if (size >= Eb) return Fragment_MyLibrary.floatForm((double) size) + " EB";
        return "???";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloaded_videos);
        preferences = new Preferences(getApplicationContext());
        // "sortingPrefs" stores the "sortBy" index (0 to 3) shared by showSortingDialog and sort.
        sharedPreferences = getSharedPreferences("sortingPrefs", Context.MODE_PRIVATE);

        Toolbar toolbar = findViewById(R.id.toolbar_fInVideo);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
                   actionBar.setTitle("Downloads");
                   actionBar.setDisplayHomeAsUpEnabled(true);
        }
        database = new DatabaseClass(DownloadedVideosActivity.this);
        recyclerView_folderVideosList = findViewById(R.id.rView_fInVideo);
        hintNoHideVideoLayout = (RelativeLayout) findViewById(R.id.hintNoHideVideoLayout);
        recyclerView_folderVideosList.setLayoutManager(new LinearLayoutManager(this));
        // Keeps up to 20 off-screen rows bound, so scrolling back does not rebind them.
        recyclerView_folderVideosList.setItemViewCacheSize(20);
        recyclerView_folderVideosList.setDrawingCacheEnabled(true);
        recyclerView_folderVideosList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        bottom_main_layout = findViewById(R.id.bMain_fInVideo);
        all_select_layout = findViewById(R.id.all_select_layout_fInVideo);
        hide_layout = findViewById(R.id.hide_layout_fInVideo);
        share_layout = findViewById(R.id.share_layout_fInVideo);
        delete_layout = findViewById(R.id.delete_layout_fInVideo);
        delete_layout = findViewById(R.id.delete_layout_fInVideo);
        // The adapter gets the same list instances the loader fills, so the loader never has to
        // set a new adapter.
        downloadedAdapter = new DownloadedAdapter(modelPicturesList, modelAllContentList, DownloadedVideosActivity.this, recyclerView_folderVideosList, this);
        recyclerView_folderVideosList.setAdapter(downloadedAdapter);
        // Starts the load chain: hidden ids, then the permission check, then the background query.
        populateHiddenData();
    }

    public void populateHiddenData() {
        hiddenIdList.clear();
        Cursor hiddenCursor = database.getAllHiddenData();
        // The do-while reads a row before it tests, so an empty cursor has to be caught first or
        // the first getInt would fail.
        if (hiddenCursor.getCount() != 0) {
            hiddenCursor.moveToFirst();
            do {
                hiddenIdList.add(hiddenCursor.getInt(hiddenCursor.getColumnIndex(DatabaseClass.KEY_VIDEO_ID)));
            } while (hiddenCursor.moveToNext());
        }
        // Called only after the hidden ids are collected, so the query task always sees the
        // complete hidden set.
        askPermission();
    }

    public void askPermission() {
        // Before API 23, permissions are granted at install, so the runtime check is skipped and
        // loading starts at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            new LongOperation().execute("");
        } else if (ContextCompat.checkSelfPermission(DownloadedVideosActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Only the read permission is checked, but read and write are both requested; the
            // answer arrives in onRequestPermissionsResult with the same code 567.
            this.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 567);
        } else {
            new LongOperation().execute("");
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, String permissions[], int[] grantResults) {
        if (requestCode == 567) {
            // Received permission result for storage permission.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                new LongOperation().execute("");
            } else {
                Toast.makeText(this, "Permission was not granted. :(", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Runs two passes over the data. The first builds the list entries and the id list from the
     * query. The second loads a bitmap and picks a card color for each visible entry, notifying
     * the adapter one position at a time.
     */
    private class LongOperation extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            // The query reads newest first by DATE_TAKEN; sort then applies the saved sort
            // choice.
            mCursor1 = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, // Uri
                    mProjection,          // Projection
                    MediaStore.Video.Media.DATA + " like?",          // Selection
                    new String[]{"%" + path + "%"},                // Selection args
                    MediaStore.Video.Media.DATE_TAKEN + " DESC");       // Sort order
            // Filled here and handed to the adapter's lists on the UI thread, so a second run, for
            // example after a permission grant, does not add duplicates.
            final ArrayList<ModelVideos> pictures = new ArrayList<>();
            final ArrayList<Integer> ids = new ArrayList<>();

            if (mCursor1 != null && mCursor1.moveToFirst()) {
                mCursor1.moveToFirst();
                // The index cache is seeded from the map saved by the previous run and saved again
                // at the end.
                ColumnIndexCache cache = new ColumnIndexCache();
                cache.mMap = loadMap();
                Log.d("kkkk", cache.mMap.size() + "");
                do {
                    int id = mCursor1.getInt(cache.getColumnIndex(mCursor1, MediaStore.Video.Media._ID));
                    // Hidden videos get neither an id here nor an entry in modelPicturesList.
                    if (hiddenIdList.contains(id)) {
                        Log.d("executeddd", "chaina sir");
                    } else {
                        ids.add(id);
                        long size = mCursor1.getLong(cache.getColumnIndex(mCursor1, MediaStore.Video.Media.SIZE));
                        String dateTaken = mCursor1.getString(cache.getColumnIndex(mCursor1, MediaStore.Video.Media.DATE_TAKEN));
                        String displayName = mCursor1.getString(cache.getColumnIndex(mCursor1, MediaStore.Video.Media.TITLE));
                        String mimetype = mCursor1.getString(cache.getColumnIndex(mCursor1, MediaStore.Video.Media.MIME_TYPE));
                        String duration = mCursor1.getString(cache.getColumnIndex(mCursor1, MediaStore.Video.Media.DURATION));
                        String absPath = mCursor1.getString(cache.getColumnIndex(mCursor1, MediaStore.Video.Media.DATA));
                        MimeTypeMap mime = MimeTypeMap.getSingleton();
                        // The extension comes from the MIME type and is appended to the title, so
                        // a title "clip" with video/mp4 gives "clip.mp4".
                        String ext = mime.getExtensionFromMimeType(mimetype);
                        String s = duration + "";
                        // A missing or blank duration becomes "0" so that parseInt does not throw.
                        if (duration == null || duration.trim().equals("")) {
                            duration = "0";
                        }
                        int millSec = Integer.parseInt(duration);
                        // Example: 3725000 ms gives 3725 % 60 = 5 seconds, 62 % 60 = 2 minutes and
                        // 1 hour, so "01:02:05"; hours wrap at 24.
                        int seconds = (millSec / 1000) % 60;
                        int minutes = (millSec / (1000 * 60)) % 60;
                        int hours = (millSec / (1000 * 60 * 60)) % 24;
                        String durationText = String.format("%02d", hours) + ":" + String.format("%02d", minutes) + ":" + String.format("%02d", seconds);

                        // Formats with Activity_FolderVideos.bytesToHuman, not the method in this
                        // class.
                        String sizeText = Activity_FolderVideos.bytesToHuman(size);
                        // The bitmap starts as null with a fixed default color; both are filled in
                        // by the second pass.
                        pictures.add(new ModelVideos(id, sizeText, 0, 0, displayName + "." + ext, dateTaken, absPath, null, durationText, 13158600, "", mimetype));
                    }
                } while (mCursor1.moveToNext());
                // Hands the rows and ids to the adapter's lists and puts them in the saved order
                // before the thumbnails are filled in.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        modelPicturesList.clear();
                        modelPicturesList.addAll(pictures);
                        modelAllContentList.clear();
                        modelAllContentList.addAll(ids);
                        sort();
                    }
                });
                for (int i = 0; i < pictures.size(); i++) {
                    Bitmap bmp = null;
                    String thumbFile = "";
                    // Looks up a stored thumbnail file for this video id in the thumbnails table.
                    Cursor thumbCursor = getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                            Activity_FolderVideos.thumbColumns,
                            MediaStore.Video.Thumbnails.VIDEO_ID + " = " + pictures.get(i).getId(),
                            null, null);
                    if (thumbCursor != null) {
                        if (thumbCursor.moveToFirst()) {
                            thumbFile = thumbCursor.getString(thumbCursor.getColumnIndex(MediaStore.Video.Thumbnails.DATA));
                        }
                        thumbCursor.close();
                    }
                    // With no stored thumbnail file, MediaStore is asked for a MINI_KIND
                    // thumbnail; otherwise the stored file is decoded.
                    if (thumbFile.equals("")) {
                        bmp = MediaStore.Video.Thumbnails.getThumbnail(
                                getContentResolver(), pictures.get(i).getId(),
                                MediaStore.Video.Thumbnails.MINI_KIND,
                                null);
                    } else {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // A sample size of 16 keeps every 16th pixel in each direction, so a
                        // 512x384 thumbnail decodes to 32x24, which is enough for color
                        // extraction.
                        options.inSampleSize = 16;
                        bmp = BitmapFactory.decodeFile(thumbFile, options);
                    }
                    // This default stays when no bitmap could be obtained or it was already
                    // recycled.
                    int color = 13158600;
                    if (bmp != null && !bmp.isRecycled()) {
                        Palette palette = Palette.from(bmp).generate();
                        int defaultHeaderColor = ContextCompat.getColor(DownloadedVideosActivity.this, R.color.colorPrimary);
                        int vibrantColor = palette.getVibrantColor(defaultHeaderColor);
                        int vibrantLightColor = palette.getLightVibrantColor(defaultHeaderColor);
                        int vibrantDarkColor = palette.getDarkVibrantColor(defaultHeaderColor);
                        int mutedColor = palette.getMutedColor(defaultHeaderColor);
                        int mutedLightColor = palette.getLightMutedColor(defaultHeaderColor);
                        int mutedDarkColor = palette.getDarkMutedColor(defaultHeaderColor);
                        // Each Palette getter returns the passed default when that swatch is
                        // missing, so comparing with it tests presence. The order of preference is
                        // dark vibrant, dark muted, muted, light vibrant, vibrant, light muted,
                        // then the default.
                        if (vibrantDarkColor != defaultHeaderColor) {
                            color = vibrantDarkColor;
                        } else if (mutedDarkColor != defaultHeaderColor) {
                            color = mutedDarkColor;
                        } else if (mutedColor != defaultHeaderColor) {
                            color = mutedColor;
                        } else if (vibrantLightColor != defaultHeaderColor) {
                            color = vibrantLightColor;
                        } else if (vibrantColor != defaultHeaderColor) {
                            color = vibrantColor;
                        } else if (mutedLightColor != defaultHeaderColor) {
                            color = mutedLightColor;
                        } else {
                            color = defaultHeaderColor;
                        }
                    }
                    // Stays an empty string when the bitmap came from getThumbnail.
                    pictures.get(i).setBmpPath(thumbFile);
                    pictures.get(i).setBmp(bmp);
                    pictures.get(i).setCardColor(color);
                    // The row is looked up on the UI thread, where sort may have moved it.
                    final ModelVideos finalItem = pictures.get(i);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            downloadedAdapter.notifyItemChanged(modelPicturesList.indexOf(finalItem));
                        }
                    });
                }
                // Persists the column-name-to-index map for the next run, then empties the cache.
                saveMap(cache.mMap);
                cache.clear();

                if (mCursor1 != null) {
                    mCursor1.close();
                }
            }
            String count = modelPicturesList.size() + "";
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {

        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }

    /**
     * Returns false when the key was never written to "Permissioncheck".
     */
    public boolean getPermissionCheck(String key) {
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("Permissioncheck", Context.MODE_PRIVATE);
        return prefs.getBoolean(key, false);
    }

    /**
     * The context is the application context passed in by the caller; it is used for the
     * connectivity check, the toast and the intent. The no-internet dialog needs the activity's
     * window.
     */
    private void networkStreamVideo(final Context context) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(DownloadedVideosActivity.this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.nstream_dialog, null);
        final EditText urlEditText = (EditText) view.findViewById(R.id.url_edit);
        TextView url_cancel = (TextView) view.findViewById(R.id.url_cancel);
        url_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // aDialog is assigned further down before show, so it is set by the time any
                // button can be clicked.
                aDialog.dismiss();
            }
        });
        TextView url_ok = (TextView) view.findViewById(R.id.url_ok);
        url_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                // Streaming goes ahead only if either the mobile or the Wi-Fi network reports
                // CONNECTED; a device without one of them has no info for it.
                NetworkInfo mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED
                        || wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED) {
                    String urlEdt = urlEditText.getText().toString().trim();
                    // Validates with AllVideos.isValidURL rather than the method in this class.
                    if (AllVideos.isValidURL(urlEdt)) {
                        Intent video_in_full_screen = new Intent(context, VideoViewActivity.class);
                        // VideoViewActivity receives position 0 and the URL under "videoItemurl".
                        video_in_full_screen.putExtra("posss", 0);
                        video_in_full_screen.putExtra("videoItemurl", urlEdt);
                        startActivity(video_in_full_screen);
                    } else {
                        Toast.makeText(context, "Video Url Is InValid.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(DownloadedVideosActivity.this);
                    builder.setTitle("No Internet Connection");
                    builder.setMessage("Please Turn On Internet Connection To Continue.");
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    AlertDialog alert = builder.create();
                    alert.setCancelable(true);
                    alert.show();
                }
                // The URL dialog is dismissed in every branch, after the player starts or a
                // message appears.
                aDialog.dismiss();
            }
        });
        alertDialog.setView(view);
        alertDialog.setCancelable(true);
        aDialog = alertDialog.create();
        aDialog.show();
    }

    public static boolean isValidURL(String url) {
        // Null or empty text returns false before URLUtil is asked.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return URLUtil.isValidUrl(url);
    }

    public void showSortingDialog() {
        // The option positions match the stored "sortBy" values: 0 title, 1 length, 2 date
        // ascending, 3 date descending.
        CharSequence options[] = new CharSequence[]{"Title", "Length", "Date added(Ascending)", "Date added(Descending)"};
        AlertDialog.Builder builder = new AlertDialog.Builder(DownloadedVideosActivity.this);
        builder.setTitle("Sort by");
        int sortOrder = sharedPreferences.getInt("sortBy", 3);
        builder.setSingleChoiceItems(options, sortOrder, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                // sort runs only when the tapped option differs from the value read here.
                int prev_selected = sharedPreferences.getInt("sortBy", 3);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("sortBy", item);
                // commit writes synchronously, so sort reads the new value.
                editor.commit();
                if (item != prev_selected) {
                    sort();
                }
                alertDialog.dismiss();
            }
        });

        // Stored in the field so the item click listener can dismiss it.
        alertDialog = builder.create();
        alertDialog.show();
    }

    public void sort() {
        // An empty list is left alone and the adapter is not notified.
        if (modelPicturesList.size() != 0) {
            int sortOrder = sharedPreferences.getInt("sortBy", 3);
            if (sortOrder == 0) {
                Collections.sort(modelPicturesList, new Comparator<ModelVideos>() {
                    @Override
                    public int compare(ModelVideos entry1, ModelVideos entry2) {
                        // String.compareTo is case-sensitive, so uppercase titles come before
                        // lowercase ones.
                        return entry1.getTitle().compareTo(entry2.getTitle());
                    }
                });
            } else if (sortOrder == 1) {
                Collections.sort(modelPicturesList, new Comparator<ModelVideos>() {
                    @Override
                    public int compare(ModelVideos entry1, ModelVideos entry2) {
                        // Compares the zero-padded "HH:MM:SS" strings in reverse order, so the
                        // longest comes first; fixed width keeps text order equal to time order.
                        return entry2.getDuration().compareTo(entry1.getDuration());
                    }
                });
            } else if (sortOrder == 2) {
                Collections.sort(modelPicturesList, new Comparator<ModelVideos>() {
                    @Override
                    public int compare(ModelVideos entry1, ModelVideos entry2) {
                        if (entry2.getDateTaken() != null && entry1.getDateTaken() != null)
                            return entry1.getDateTaken().compareTo(entry2.getDateTaken());

                        // A video without a date goes after the dated ones.
                        return Boolean.compare(entry1.getDateTaken() == null, entry2.getDateTaken() == null);
                    }
                });
            } else if (sortOrder == 3) {
                Collections.sort(modelPicturesList, new Comparator<ModelVideos>() {
                    @Override
                    public int compare(ModelVideos entry1, ModelVideos entry2) {
                        if (entry2.getDateTaken() != null && entry1.getDateTaken() != null)
                            return entry2.getDateTaken().compareTo(entry1.getDateTaken());

                        return Boolean.compare(entry1.getDateTaken() == null, entry2.getDateTaken() == null);
                    }
                });
            }

            // Rebuilt from the sorted visible list so that id positions match adapter positions.
            modelAllContentList.clear();
            for (int i = 0; i < modelPicturesList.size(); i++) {
                modelAllContentList.add(modelPicturesList.get(i).getId());
            }

            // When called from the dialog click, which is already on the UI thread, the runnable
            // runs immediately.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    downloadedAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_lock:
                //passcode lock
                SharedPreferences.Editor editor = getSharedPreferences("MyPrefsFile", MODE_PRIVATE).edit();
                // Clears "changepass" in "MyPrefsFile" before the passcode screen opens.
                editor.putBoolean("changepass", false);
                editor.commit();
                Intent intent = new Intent(DownloadedVideosActivity.this, PasscodeActivity.class);
                startActivity(intent);
                return true;

            case R.id.action_network_stream:
                // Before Marshmallow the dialog opens directly; later versions open it only when
                // the stored "savepermission" flag is true, and otherwise the tap does nothing.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    networkStreamVideo(getApplicationContext());
                } else {
                    if (getPermissionCheck("savepermission")) {
                        networkStreamVideo(getApplicationContext());
                    }
                }
                return true;
            case R.id.action_sort_by:
                showSortingDialog();
                return true;
            case R.id.action_settings:
                startActivity(new Intent(this, SettingActivity.class));
                return true;
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_sss:
                Intent searchIntent = new Intent(DownloadedVideosActivity.this, AllVideosActivity.class);
                // The search screen receives the current id list under "searchvideoList".
                searchIntent.putExtra("searchvideoList", modelAllContentList);
                startActivity(searchIntent);
                return true;

        }
        // Returns false for items not handled here, so the framework can pass them on.
        return false;
    }

    /**
     * Stores the cached column map as JSON under "My_map" in "MyVariables".
     */
    private void saveMap(ArrayMap<String, Integer> inputMap) {
        SharedPreferences pSharedPref = getSharedPreferences("MyVariables", Context.MODE_PRIVATE);
        if (pSharedPref != null) {
            JSONObject jsonObject = new JSONObject(inputMap);
            String jsonString = jsonObject.toString();
            SharedPreferences.Editor editor = pSharedPref.edit();
            // The remove and the put are committed as two separate synchronous writes.
            editor.remove("My_map").commit();
            editor.putString("My_map", jsonString);
            editor.commit();
        }
    }

    private ArrayMap<String, Integer> loadMap() {
        ArrayMap<String, Integer> outputMap = new ArrayMap<>();
        SharedPreferences pSharedPref = getSharedPreferences("MyVariables", Context.MODE_PRIVATE);
        try {
            if (pSharedPref != null) {
                // A missing entry falls back to "{}", which yields an empty map.
                String jsonString = pSharedPref.getString("My_map", (new JSONObject()).toString());
                JSONObject jsonObject = new JSONObject(jsonString);
                Iterator<String> keysItr = jsonObject.keys();
                while (keysItr.hasNext()) {
                    String key = keysItr.next();
                    // Values are cast to Integer. Any exception is printed, and the keys read so
                    // far are returned.
                    Integer value = (Integer) jsonObject.get(key);
                    outputMap.put(key, value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return outputMap;
    }

    /**
     * Memoizes cursor.getColumnIndex by column name. A missing column is cached as -1 and stays -1
     * until clear.
     */
    public class ColumnIndexCache {
        private ArrayMap<String, Integer> mMap = new ArrayMap<>();

        public int getColumnIndex(Cursor cursor, String columnName) {
            if (!mMap.containsKey(columnName))
                mMap.put(columnName, cursor.getColumnIndex(columnName));

            return mMap.get(columnName);
        }

        public void clear() {
            mMap.clear();
        }
    }

    public void setShuffleVideoPlay(String key, boolean value) {
        Context context = getApplicationContext();
        // Written to "PROJECT_NAME" preferences.
        SharedPreferences.Editor editor = context.getSharedPreferences("PROJECT_NAME", Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value); // Storing boolean - true/false
        editor.commit(); // commit changes
    }

    public void HideVideos(ArrayList<ModelVideos> patharraylist) {
        // An empty list does nothing, so no progress dialog appears.
        if (patharraylist.size() > 0) {
            LockVideo lockVideo = new LockVideo(patharraylist);
            lockVideo.execute((Void) null);
        }
    }

    public void deleteVideoFromMediaStore(String path) {
        File f = new File(path);
        deleteFiles(f);
    }

    /**
     * Deletes the file first, then the media row whose DATA matches its canonical path. If
     * getCanonicalPath throws, the absolute path is used instead.
     */
    public void deleteFiles(final File f) {
        ContentResolver contentResolver = getContentResolver();
        String canonicalPath;
        try {
            f.delete();
            canonicalPath = f.getCanonicalPath();
        } catch (Exception e) {
            f.delete();
            canonicalPath = f.getAbsolutePath();
        }
        Uri uri = MediaStore.Files.getContentUri("external");
        int result = contentResolver.delete(uri, MediaStore.Files.FileColumns.DATA + "=?", new String[]{canonicalPath});
        // When the canonical path matched no row and differs from the absolute path, for example
        // through a symbolic link, the delete is retried with the absolute path.
        if (result == 0) {
            final String absolutePath = f.getAbsolutePath();
            if (!absolutePath.equals(canonicalPath)) {
                contentResolver.delete(uri, MediaStore.Files.FileColumns.DATA + "=?", new String[]{absolutePath});
            }
        }
    }

    /**
     * Copies each selected file into ".MyGallery/video/" under external storage and records the
     * old path of each copied one in the "oldPath" list. After the last copy, it deletes every original that was copied
     * and its media row. A blocking spinner stays up until onPostExecute.
     */
    public class LockVideo extends AsyncTask<Void, Void, Void> {
        ArrayList<ModelVideos> patharraylist = new ArrayList<>();
        /**
         * The dialog is built when the task is constructed, so the task must be created on the UI
         * thread.
         */
        ProgressDialog progress = new ProgressDialog(DownloadedVideosActivity.this);

        public LockVideo(ArrayList<ModelVideos> patharraylist) {
            this.patharraylist = patharraylist;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setMessage("Hidden Videos Loading...");
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setIndeterminate(false);
            progress.setCancelable(false);
            if (progress != null)
                progress.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            ArrayList<Model_Video> out_file = new ArrayList<Model_Video>();
            ArrayList<String> out_file22 = new ArrayList<String>();
            // The existing "oldPath" list is extended with each source path and written back once,
            // after the last item.
            ArrayList<String> oldPaths = preferences.getListString("oldPath");

            File dir = null;
            dir = new File((Environment
                    .getExternalStorageDirectory() + File.separator + ".MyGallery/video/"));
            // mkdirs returns false without error when the folder already exists.
            dir.mkdirs();
            // Videos whose copy failed keep their original.
            ArrayList<ModelVideos> notCopied = new ArrayList<>();
            for (int h = 0; h < patharraylist.size(); h++) {
                File source_file = null;
                source_file = new File(patharraylist.get(h).getData());
                Log.d("UUU---", "path---" + source_file);
                // The copy keeps the source file's name inside the gallery folder.
                File destination_file = new File((Environment
                        .getExternalStorageDirectory() + File.separator + ".MyGallery/video/"
                        + source_file.getName()));
                // A name already in the hidden folder gets a number in front, so no hidden video is
                // written over.
                for (int n = 1; destination_file.exists(); n++) destination_file = new File(destination_file.getParent(), n + "_" + source_file.getName());
                String destination_dir = destination_file.getParent();
                try {
                    // An IOException is printed, and the loop goes on to the next item.
                    FileUtils.copyFile(source_file, destination_file);
                    oldPaths.add(patharraylist.get(h).getData());
                } catch (IOException e) {
                    e.printStackTrace();
                    notCopied.add(patharraylist.get(h));
                }

                out_file.add(new Model_Video());

                // after the last copy, remove all copied originals and their media entries
                if (patharraylist.size() - 1 == h) {
                    for (int a = 0; a < patharraylist.size(); a++) {
                        if (notCopied.contains(patharraylist.get(a))) {
                            continue;
                        }
                        File copied_file = null;
                        copied_file = new File(patharraylist.get(a).getData());
                        Log.d("UUU---", "path-0-" + copied_file);
                        justHidden(patharraylist.get(a));
                        boolean deleted = copied_file.delete();
                        try {
                            // The media row is removed by path, so the video no longer matches the
                            // next query.
                            getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.DATA + "=?", new String[]{copied_file.getPath()});
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    preferences.putListString("oldPath", oldPaths);
                }

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (progress != null && progress.isShowing()) {
                progress.dismiss();
            }
            downloadedAdapter.notifyDataSetChanged();
            Log.d("SSSSS----", "-----");
        }
    }

    /**
     * On the UI thread, where the adapter reads the lists, the index is taken before removal and
     * the same position is removed from the id list. This assumes both lists are aligned, as they
     * are after sort, and that the item is in modelPicturesList.
     */
    public void justHidden(final ModelVideos video) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int index = modelPicturesList.indexOf(video);
                modelPicturesList.remove(video);
                modelAllContentList.remove(index);
                downloadedAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Closes any contextual action mode the adapter started before the activity is torn down.
        downloadedAdapter.finishActionMode();
        super.onDestroy();
    }
}
