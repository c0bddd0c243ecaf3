/*
 * Shows the videos of one folder, found through MediaStore, and lets the user shuffle-play them,
 * sort them, stream a URL, or hide selected ones. onCreate reads the folder path from the intent
 * and builds the adapter over two shared lists. It then calls populateHiddenData, which loads
 * hidden ids from DatabaseClass and calls askPermission; that starts LongOperation, which reads
 * the videos in the background, hands them to the lists on the UI thread and then adds thumbnails
 * and card colors one item at a time. sort and justHidden keep the id list in step with the
 * displayed entries. Cursor column indexes are cached across runs in SharedPreferences through
 * loadMap and saveMap.
 */
package com.video.locker.allvideodownloader.vplayer;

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
import android.widget.TextView;
import android.widget.Toast;

import com.video.locker.allvideodownloader.Activity.PasscodeActivity;
import com.video.locker.allvideodownloader.Activity.SettingActivity;
import com.video.locker.allvideodownloader.Activity.VideoViewActivity;
import org.apache.commons.io.FileUtils;
import com.video.locker.allvideodownloader.DClass.Model_Video;
import com.video.locker.allvideodownloader.Fragment.AllVideos;
import com.video.locker.allvideodownloader.HideVideo.Preferences;
import com.video.locker.allvideodownloader.HideVideo.SettingPreferences;
import com.video.locker.allvideodownloader.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import org.json.JSONObject;

public class Activity_FolderVideos extends AppCompatActivity implements AdapterFolderVideos.Host {
    RecyclerView recyclerView_folderVideosList;
    /**
     * Static; created in each onCreate and notified from background threads through runOnUiThread,
     * and from LockVideo.onPostExecute.
     */
    static AdapterFolderVideos adapterFolderVideos;
    /**
     * MediaStore ids read from the database's hidden table; LongOperation gives no list entry to a
     * video whose id is here.
     */
    ArrayList<Integer> hiddenIdList = new ArrayList<>();
    LinearLayout all_select_layout, hide_layout, share_layout, delete_layout, bottom_main_layout, shuffle_video_play;
    DatabaseClass database;
    public Preferences preferences;
    String path;
    AlertDialog alertDialog;
    SharedPreferences sharedPreferences;
    AlertDialog aDialog = null;
    /**
     * Columns read by LongOperation; their order does not matter because indexes are looked up by
     * name through ColumnIndexCache.
     */
    String[] mProjection = {MediaStore.Video.VideoColumns._ID
            , MediaStore.Video.VideoColumns.TITLE, MediaStore.Video.VideoColumns.DATE_TAKEN, MediaStore.Video.VideoColumns.MIME_TYPE
            , MediaStore.Video.VideoColumns.DURATION, MediaStore.Video.VideoColumns.SIZE, MediaStore.Video.VideoColumns.DATA};

    /**
     * MediaStore ids handed to Activity_Player as "array" and to AllVideosActivity: the listed
     * ones, in list order.
     */
    ArrayList<Integer> modelAllContentList = new ArrayList<>();
    Cursor mCursor1;
    public static boolean check_button2;
    public static String[] thumbColumns = {MediaStore.Video.Thumbnails.DATA};
    /**
     * Entries bound by the adapter; cleared and refilled by LongOperation, reordered by sort,
     * shrunk by LockVideo and justHidden.
     */
    ArrayList<ModelVideos> modelPicturesList = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__folder_videos);
        preferences = new Preferences(getApplicationContext());
        sharedPreferences = getSharedPreferences("sortingPrefs", MODE_PRIVATE);
        // getExtras() must be non-null with "folderPath" set; the value is used as a substring
        // match in LongOperation's query.
        path = getIntent().getExtras().getString("folderPath");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_fInVideo);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getIntent().getExtras().getString("folderName"));
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        database = new DatabaseClass(this);
        recyclerView_folderVideosList = (RecyclerView) findViewById(R.id.rView_fInVideo);
        recyclerView_folderVideosList.setLayoutManager(new LinearLayoutManager(this));
        recyclerView_folderVideosList.setItemViewCacheSize(20);
        recyclerView_folderVideosList.setDrawingCacheEnabled(true);
        recyclerView_folderVideosList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        shuffle_video_play = (LinearLayout) findViewById(R.id.shuffle_play_video_finvideo);
        bottom_main_layout = (LinearLayout) findViewById(R.id.bMain_fInVideo);
        all_select_layout = (LinearLayout) findViewById(R.id.all_select_layout_fInVideo);
        hide_layout = (LinearLayout) findViewById(R.id.hide_layout_fInVideo);
        share_layout = (LinearLayout) findViewById(R.id.share_layout_fInVideo);
        delete_layout = (LinearLayout) findViewById(R.id.delete_layout_fInVideo);
        delete_layout = (LinearLayout) findViewById(R.id.delete_layout_fInVideo);
        shuffle_video_play = (LinearLayout) findViewById(R.id.shuffle_play_video_finvideo);
        shuffle_video_play.setVisibility(View.GONE);
        SettingPreferences.getAllVideos(getApplicationContext(), "FolderInAllvideos");
        if (modelPicturesList.size() == 1) {
            shuffle_video_play.setVisibility(View.GONE);
        } else {
            shuffle_video_play.setVisibility(View.VISIBLE);
        }
        // The adapter receives both lists and this activity, so changes made here are what it
        // shows.
        adapterFolderVideos = new AdapterFolderVideos(modelPicturesList, modelAllContentList, this, recyclerView_folderVideosList, this);
        recyclerView_folderVideosList.setAdapter(adapterFolderVideos);
        // Must run after the adapter exists, because the loader it triggers notifies
        // adapterFolderVideos; it also fills hiddenIdList before the loader reads it.
        populateHiddenData();
        shuffle_video_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shuffles the shared entry list in place and puts the id list in the same order,
                // then picks a random index into it; for example, size 5 with Math.random() 0.73
                // gives pos 3, and an empty list gives 0.
                Collections.shuffle(modelPicturesList);
                modelAllContentList.clear();
                for (int i = 0; i < modelPicturesList.size(); i++) {
                    modelAllContentList.add(modelPicturesList.get(i).getId());
                }
                adapterFolderVideos.notifyDataSetChanged();
                int pos = (int) (Math.random() * modelPicturesList.size());
                Log.d("oooookkkkk----->", "-111-List---" + modelPicturesList.size());
                Log.d("oooookkkkk----->", "---Pos---" + pos);
                // Stores "shufflevideoplay" = true in the "PROJECT_NAME" preferences before
                // launching the player.
                setShuffleVideoPlay("shufflevideoplay", true);
                Intent intent = new Intent(Activity_FolderVideos.this, Activity_Player.class);
                intent.putExtra("video", pos);
                intent.putIntegerArrayListExtra("array", modelAllContentList);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        });


    }

    public void populateHiddenData() {
        hiddenIdList.clear();
        Cursor hiddenCursor = database.getAllHiddenData();
        // The count check comes first because the do-while body reads a row before testing
        // moveToNext, so an empty cursor would otherwise be read.
        if (hiddenCursor.getCount() != 0) {
            hiddenCursor.moveToFirst();
            do {
                int contentId = hiddenCursor.getInt(hiddenCursor.getColumnIndex(DatabaseClass.KEY_VIDEO_ID));
                hiddenIdList.add(contentId);
            } while (hiddenCursor.moveToNext());
        }
        askPermission();
    }

    public void askPermission() {
        // Below API 23, permissions are granted at install, so the load starts at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            LongOperation longOperation = new LongOperation();
            longOperation.execute("");
        } else {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) !=
                    PackageManager.PERMISSION_GRANTED) {
                // Request code 567 is matched in onRequestPermissionsResult, which starts the load
                // when access is granted.
                requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 567);
            } else {
                LongOperation longOperation = new LongOperation();
                longOperation.execute("");
            }

        }

    }

    /**
     * Background loader: first builds every list entry with placeholder thumbnail and color, then
     * makes a second pass to fill in thumbnails and colors row by row.
     */
    private class LongOperation extends AsyncTask<String, Void, String> {


        @Override
        public String doInBackground(String... params) {
            // The LIKE pattern %path% matches any video whose file path contains the folder path
            // anywhere, including files in subfolders, with the newest date taken first.
            mCursor1 = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mProjection, MediaStore.Video.VideoColumns.DATA + " like?", new String[]{"%" + path + "%"}, "datetaken DESC");
            // The rows are gathered here and handed to the adapter's lists on the UI thread.
            final ArrayList<ModelVideos> loaded = new ArrayList<>();
            if (mCursor1 != null && mCursor1.moveToFirst()) {

                // Seeded with indexes saved by earlier runs, so getColumnIndex is only called for
                // names not yet cached.
                ColumnIndexCache cache = new ColumnIndexCache();
                cache.mMap = loadMap();
                Log.d("kkkk", cache.mMap.size() + "");
                do {
                    int contentID = mCursor1.getInt(cache.getColumnIndex(mCursor1, MediaStore.Video.VideoColumns._ID));
                    // hidden videos get neither a list entry nor an id
                    if (hiddenIdList.contains(contentID)) {
                        Log.d("executeddd", "chaina sir");
                    } else {
                        long videoSize = mCursor1.getLong(cache.getColumnIndex(mCursor1, MediaStore.Video.VideoColumns.SIZE));
                        String videoDateTaken = mCursor1.getString(cache.getColumnIndex(mCursor1, MediaStore.Video.VideoColumns.DATE_TAKEN));
                        String videoTitle = mCursor1.getString(cache.getColumnIndex(mCursor1, MediaStore.Video.VideoColumns.TITLE));
                        String videoMimeType = mCursor1.getString(cache.getColumnIndex(mCursor1, MediaStore.Video.VideoColumns.MIME_TYPE));
                        String videoDuration = mCursor1.getString(cache.getColumnIndex(mCursor1, MediaStore.Video.VideoColumns.DURATION));
                        String videoPath = mCursor1.getString(cache.getColumnIndex(mCursor1, MediaStore.Video.VideoColumns.DATA));
                        MimeTypeMap mime = MimeTypeMap.getSingleton();
                        String extensionType = mime.getExtensionFromMimeType(videoMimeType);
                        // A null or blank duration counts as 0 ms. Example: 3725000 ms gives 3725
                        // s, so seconds 05, minutes 02, hours 01, which becomes "01:02:05"; hours
                        // wrap at 24.
                        int time = Integer.parseInt(videoDuration == null || videoDuration.trim().equals("") ? "0" : videoDuration);
                        String strSecs = String.format("%02d", ((time / 1000) % 60));
                        String strMins = String.format("%02d", ((time / (1000 * 60)) % 60));
                        String strHour = String.format("%02d", ((time / (1000 * 60 * 60)) % 24));
                        String durationText = strHour + ":" + strMins + ":" + strSecs;
                        String sizeString = bytesToHuman(videoSize);
                        // Thumbnail is null and the card color is the grey 0xc8c8c8 until the
                        // second pass replaces them; the name is the title plus the extension that
                        // MimeTypeMap maps the MIME type to.
                        loaded.add(new ModelVideos(contentID, sizeString, 0, 0, videoTitle + "." + extensionType, videoDateTaken, videoPath, null, durationText, 0xc8c8c8, "",videoMimeType));
                    }
                } while (mCursor1.moveToNext());
                // The rows go to the adapter's lists on the UI thread, in the saved order and with
                // their ids, so the list appears before the slower thumbnail work.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        modelPicturesList.clear();
                        modelAllContentList.clear();
                        modelPicturesList.addAll(loaded);
                        sort();
                    }
                });

                // The second pass runs only after all rows exist and fills in the same entries.
                for (int j = 0; j < loaded.size(); j++) {

                    // Looks up a stored thumbnail file for this video id; no row leaves the path
                    // as "".
                    Cursor cursor = getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, thumbColumns, MediaStore.Video.Thumbnails.VIDEO_ID + " = "
                            + loaded.get(j).getId(), null, null);
                    String thumbPath;
                    Bitmap thumb = null;
                    if (cursor != null && cursor.moveToFirst()) {
                        thumbPath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Thumbnails.DATA));
                    } else {
                        thumbPath = "";
                    }
                    if (cursor != null)
                        cursor.close();
                    // With no stored file, MediaStore is asked for a MINI_KIND thumbnail;
                    // otherwise the file is decoded with inSampleSize 16, which makes each side
                    // 1/16 of the original, so 1/256 of the pixels.
                    if (thumbPath.equals("")) {

                        thumb = MediaStore.Video.Thumbnails.getThumbnail(getContentResolver(), loaded.get(j)
                                .getId(), MediaStore.Images.Thumbnails.MINI_KIND, null);
                    } else {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inSampleSize = 16;
                        thumb = BitmapFactory.decodeFile(thumbPath, options);
                    }


                    // card color: first palette swatch that differs from the primary color
                    int cardColor = 0xc8c8c8;
                    if (thumb != null && !thumb.isRecycled()) {
                        Palette palette = Palette.from(thumb).generate();
                        // The primary color is the fallback for every palette getter, so a result
                        // equal to it means that swatch was not found.
                        int primaryColor = ContextCompat.getColor(Activity_FolderVideos.this, R.color.colorPrimary);
                        int vibrant = palette.getVibrantColor(primaryColor);
                        int vibrantLight = palette.getLightVibrantColor(primaryColor);
                        int vibrantDark = palette.getDarkVibrantColor(primaryColor);
                        int muted = palette.getMutedColor(primaryColor);
                        int mutedLight = palette.getLightMutedColor(primaryColor);
                        int mutedDark = palette.getDarkMutedColor(primaryColor);
                        if (vibrantDark != primaryColor) {
                            cardColor = vibrantDark;
                        } else if (mutedDark != primaryColor) {
                            cardColor = mutedDark;
                        } else if (muted != primaryColor) {
                            cardColor = muted;
                        } else if (vibrantLight != primaryColor) {
                            cardColor = vibrantLight;
                        } else if (vibrant != primaryColor) {
                            cardColor = vibrant;
                        } else if (mutedLight != primaryColor) {
                            cardColor = mutedLight;
                        } else {
                            cardColor = primaryColor;
                        }
                    }
                    // bmpPath holds the thumbnail path or "".
                    loaded.get(j).setBmpPath(thumbPath);
                    loaded.get(j).setBmp(thumb);
                    loaded.get(j).setCardColor(cardColor);
                    // The rows are in the saved order, not in this loop's, so all are redrawn.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapterFolderVideos.notifyDataSetChanged();
                        }
                    });
                }

                // Persists the index cache for the next load, then empties it.
                saveMap(cache.mMap);
                cache.clear();
                if (mCursor1 != null)
                    mCursor1.close();
            }

            String result = loaded.size() + "";

            return "Executed";
        }

        @Override
        public void onPostExecute(String result) {


        }

        @Override
        public void onPreExecute() {
        }

        @Override
        public void onProgressUpdate(Void... values) {
        }
    }

    /**
     * Serializes the column-index map to JSON and stores it as "My_map" in the "MyVariables"
     * preferences, removing the old value first.
     */
    private void saveMap(ArrayMap<String, Integer> inputMap) {
        SharedPreferences pSharedPref = getSharedPreferences("MyVariables", Context.MODE_PRIVATE);
        if (pSharedPref != null) {
            JSONObject jsonObject = new JSONObject(inputMap);
            String jsonString = jsonObject.toString();
            SharedPreferences.Editor editor = pSharedPref.edit();
            editor.remove("My_map").commit();
            editor.putString("My_map", jsonString);
            editor.commit();
        }
    }

    private ArrayMap<String, Integer> loadMap() {
        ArrayMap<String, Integer> outputMap = new ArrayMap<String, Integer>();
        SharedPreferences pSharedPref = getSharedPreferences("MyVariables", Context.MODE_PRIVATE);
        try {
            if (pSharedPref != null) {
                // Defaults to "{}", so the first run yields an empty map.
                String jsonString = pSharedPref.getString("My_map", (new JSONObject()).toString());
                JSONObject jsonObject = new JSONObject(jsonString);
                Iterator<String> keysItr = jsonObject.keys();
                while (keysItr.hasNext()) {
                    String key = keysItr.next();
                    // Each value is cast to Integer; any exception is logged and the entries
                    // parsed so far are returned.
                    int value = (Integer) jsonObject.get(key);
                    outputMap.put(key, value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return outputMap;
    }

    /**
     * Memoizes cursor column indexes by name; a missing column's -1 is cached as well.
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
        SharedPreferences sp = getApplicationContext().getSharedPreferences("PROJECT_NAME", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Picks a unit by powers of 1024. Example: 1536 bytes is at least Kb and below Mb, so it is
     * divided by 1024 to give 1.5, formatted by Fragment_MyLibrary.floatForm, with " KB" appended.
     */
    public static String bytesToHuman(long size) {
        long Kb = 1 * 1024;
        long Mb = Kb * 1024;
        long Gb = Mb * 1024;
        long Tb = Gb * 1024;
        long Pb = Tb * 1024;
        long Eb = Pb * 1024;
        if (size < Kb) return Fragment_MyLibrary.floatForm(size) + " BYTE";
        if (size >= Kb && size < Mb) return Fragment_MyLibrary.floatForm((double) size / Kb) + " KB";
        if (size >= Mb && size < Gb) return Fragment_MyLibrary.floatForm((double) size / Mb) + " MB";
        if (size >= Gb && size < Tb) return Fragment_MyLibrary.floatForm((double) size / Gb) + " GB";
        if (size >= Tb && size < Pb) return Fragment_MyLibrary.floatForm((double) size / 1.0) + " TB";
        if (size >= Pb && size < Eb) return Fragment_MyLibrary.floatForm((double) size / 1.0) + " PB";
        if (size >= Eb) return Fragment_MyLibrary.floatForm((double) size / 1.0) + " EB";
        return "???";
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {

            case R.id.action_settings:
                startActivity(new Intent(Activity_FolderVideos.this, SettingActivity.class));
                return true;

            case android.R.id.home:
                onBackPressed();
                return true;

            case R.id.action_lock:
                // Clears "changepass" in "MyPrefsFile" before opening PasscodeActivity.
                SharedPreferences prefs = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
                SharedPreferences.Editor pref = prefs.edit();
                pref.putBoolean("changepass", false);
                pref.commit();
                startActivity(new Intent(Activity_FolderVideos.this, PasscodeActivity.class));
                return true;

            case R.id.action_sort_by:
               showSortingDialog();

                return true;

            case R.id.action_sss:
                Intent searchIntent = new Intent(Activity_FolderVideos.this, AllVideosActivity.class);
                // Passes the current id list to AllVideosActivity under "searchvideoList".
                searchIntent.putExtra("searchvideoList", modelAllContentList);
                startActivity(searchIntent);
                return true;

            case R.id.action_network_stream:
                // From API 23 on, the dialog opens only when the "savepermission" flag is true;
                // otherwise the item is consumed and nothing happens.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    networkStreamVideo(getApplicationContext());
                } else {
                    if (getPermissionCheck("savepermission")) {
                        networkStreamVideo(getApplicationContext());
                    }

                }
                return true;

            default:
                return false;
        }
    }

    public boolean getPermissionCheck(String key) {
        // Reads a flag from the "Permissioncheck" preferences; an absent key counts as false.
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("Permissioncheck", MODE_PRIVATE);
        return sharedPreferences.getBoolean(key, false);
    }

    /**
     * The created dialog is kept in aDialog so the Cancel and OK listeners can dismiss it.
     */
    private void networkStreamVideo(final Context context) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(Activity_FolderVideos.this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.nstream_dialog, null);
        final EditText url_edit = (EditText) dialogView.findViewById(R.id.url_edit);
        TextView url_cancel = (TextView) dialogView.findViewById(R.id.url_cancel);
        TextView url_ok = (TextView) dialogView.findViewById(R.id.url_ok);

        url_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                aDialog.dismiss();
            }
        });

        url_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConnectivityManager cm = (ConnectivityManager)
                        context.getSystemService(CONNECTIVITY_SERVICE);
                NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                // Online means the mobile or the Wi-Fi network reports CONNECTED; a device without
                // one of them has no info for it.
                if ((mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED) ||
                        (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED)) {
                    String url = url_edit.getText().toString().trim();
                    if (AllVideos.isValidURL(url)) {
                        Intent playerIntent = new Intent(context, VideoViewActivity.class);
                        // VideoViewActivity receives position 0 and the typed URL.
                        playerIntent.putExtra("posss", 0);
                        playerIntent.putExtra("videoItemurl", url);
                        startActivity(playerIntent);
                    } else {
                        Toast.makeText(context, "Video Url Is InValid.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    AlertDialog.Builder dialogBuilders = new AlertDialog.Builder(context);
                    dialogBuilders.setTitle("No Internet Connection");
                    dialogBuilders.setMessage("Please Turn On Internet Connection To Continue.");
                    dialogBuilders.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            dialogInterface.dismiss();
                        }
                    });
                    AlertDialog alertDialog = dialogBuilders.create();
                    alertDialog.setCancelable(true);
                    alertDialog.show();
                }
                // The URL dialog is dismissed in every branch, including after the no-connection
                // dialog opens.
                aDialog.dismiss();
            }
        });

        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(true);
        aDialog = dialogBuilder.create();
        aDialog.show();
    }

    public static boolean isValidURL(String url) {
        // Null or empty input returns false before URLUtil checks the format.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return URLUtil.isValidUrl(url);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 567:
                // Only the first result, READ_EXTERNAL_STORAGE, decides whether the load starts.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    LongOperation longOperation = new LongOperation();
                    longOperation.execute("");
                } else {
                    Toast.makeText(Activity_FolderVideos.this, "Permission was not granted. :(",
                            Toast.LENGTH_SHORT).show();
                }
                break;
        }

    }

    public void showSortingDialog() {
        final CharSequence[] items = {"Title", "Length", "Date added(Ascending)", "Date added(Descending)"};
        AlertDialog.Builder builder = new AlertDialog.Builder(Activity_FolderVideos.this);
        builder.setTitle("Sort by");
        // With nothing stored, item 3 (date added, descending) is preselected, which matches
        // sort's default.
        builder.setSingleChoiceItems(items, sharedPreferences.getInt("sortBy", 3), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                int prevSortBy = sharedPreferences
                        .getInt("sortBy", 3);
                SharedPreferences.Editor editor = sharedPreferences
                        .edit();
                editor.putInt("sortBy", which);
                editor.commit();
                // Re-sorts only when the stored choice changed; the choice is saved either way.
                if (which != prevSortBy) {
                    sort();
                }
                alertDialog.dismiss();
            }
        });
        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Sorts the entry list in place by the stored choice, then rebuilds the id list in the same
     * order, so an adapter position and an id position refer to the same video.
     */
    public void sort() {
        if (modelPicturesList.size() != 0) {
            int sortBy = sharedPreferences.getInt("sortBy", 3);

            if (sortBy == 0) {
                Collections.sort(modelPicturesList, new Comparator<ModelVideos>() {
                    @Override
                    public int compare(ModelVideos lhs, ModelVideos rhs) {
                        // Plain String.compareTo, so titles sort case-sensitively.
                        return lhs.getTitle()
                                .compareTo(rhs.getTitle());
                    }
                });
            } else if (sortBy == 1) {
                Collections.sort(modelPicturesList, new Comparator<ModelVideos>() {
                    @Override
                    public int compare(ModelVideos lhs, ModelVideos rhs) {

                        // Durations are zero-padded "HH:MM:SS" strings, so comparing them as
                        // strings orders them by time; rhs comes first, so the longest video is
                        // listed first.
                        return rhs.getDuration().compareTo(
                                lhs.getDuration());

                    }
                });
            } else if (sortBy == 2) {
                Collections.sort(modelPicturesList, new Comparator<ModelVideos>() {
                    @Override
                    public int compare(ModelVideos lhs, ModelVideos rhs) {
                        // Date-taken values are compared as strings; videos without one go
                        // last.
                        if (rhs.getDateTaken() != null && lhs.getDateTaken() != null) {
                            return (lhs.getDateTaken()
                                    .compareTo(rhs.getDateTaken()));
                        } else {
                            return Boolean.compare(lhs.getDateTaken() == null, rhs.getDateTaken() == null);
                        }

                    }
                });
            } else if (sortBy == 3) {
                Collections.sort(modelPicturesList, new Comparator<ModelVideos>() {
                    @Override
                    public int compare(ModelVideos lhs, ModelVideos rhs) {
                        if (rhs.getDateTaken() != null && lhs.getDateTaken() != null) {
                            return (rhs.getDateTaken()
                                    .compareTo(lhs.getDateTaken()));
                        } else {
                            return Boolean.compare(lhs.getDateTaken() == null, rhs.getDateTaken() == null);
                        }

                    }
                });
            }
            modelAllContentList.clear();
            for (int i = 0; i < modelPicturesList.size(); i++) {
                modelAllContentList.add(modelPicturesList.get(i).getId());
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapterFolderVideos.notifyDataSetChanged();
                }
            });

        }

    }

    /**
     * An empty selection starts nothing.
     */
    public void HideVideos(ArrayList<ModelVideos> arraylist) {
        if (arraylist.size() > 0) {
            LockVideo lockVideo = new LockVideo(arraylist);
            lockVideo.execute((Void) null);
        }
    }

    /**
     * Copies each selected video file into .MyGallery/video under the same name. After the last
     * copy, it deletes every copied original file and its MediaStore row and appends their old
     * paths to the "oldPath" list in preferences; when done, it drops their entries from both lists.
     */
    public class LockVideo extends AsyncTask<Void, Void, Void> {

        ArrayList<ModelVideos> patharraylist = new ArrayList<>();
        /**
         * Videos whose copy failed; they keep their file, their MediaStore row and their entry.
         */
        ArrayList<ModelVideos> notCopied = new ArrayList<>();
        /**
         * Created with the task, on the thread that constructs it, and shown in onPreExecute.
         */
        ProgressDialog progress = new ProgressDialog(Activity_FolderVideos.this);

        public LockVideo(ArrayList<ModelVideos> patharraylist) {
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

        @Override
        public Void doInBackground(Void... params) {

            ArrayList<Model_Video> arr_videopath_copy = new ArrayList<>();
            ArrayList<String> oldPath = new ArrayList();
            oldPath = preferences.getListString("oldPath");
            // mkdirs makes sure the target directory exists before any copy.
            File hiddenDir = new File(Environment.getExternalStorageDirectory() + File.separator + ".MyGallery" + "/video/");
            hiddenDir.mkdirs();
            for (int i = 0; i < patharraylist.size(); i++) {
                File oldfile = new File((patharraylist.get(i)).getData());
                Log.d("UUU---", "path---" + oldfile);
                File newfile = new File(Environment.getExternalStorageDirectory() + File.separator + ".MyGallery" + "/video/" + oldfile.getName());
                // a name already in the hidden folder gets a number in front, so no hidden video is
                // written over
                for (int n = 1; newfile.exists(); n++) newfile = new File(newfile.getParent(), n + "_" + oldfile.getName());
                newfile.getParent();
                try {
                    // A failed copy is logged and noted, and the loop goes on to the next file.
                    FileUtils.copyFile(oldfile, newfile);
                    oldPath.add((patharraylist.get(i)).getData());
                } catch (IOException e) {
                    e.printStackTrace();
                    notCopied.add(patharraylist.get(i));
                }
                Model_Video fileItem = new Model_Video();
                arr_videopath_copy.add(fileItem);
                // after the last copy, remove the copied originals and store their old paths
                if (patharraylist.size() - 1 == i) {
                    for (int j = 0; j < patharraylist.size(); j++) {
                        if (notCopied.contains(patharraylist.get(j)))
                            continue;
                        File copiedFile = new File((patharraylist.get(j)).getData());
                        Log.d("UUU---", "path-0-" + copiedFile);
                        copiedFile.delete();
                        try {
                            // Deletes the MediaStore row whose data path equals the removed file's
                            // path.
                            getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA + "=?", new String[]{copiedFile.getPath()});
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The accumulated path list is saved once, after all originals are processed.
                    preferences.putListString("oldPath", oldPath);

                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (progress != null && progress.isShowing()) {
                progress.dismiss();
            }
            // The moved videos leave both shared lists here, on the UI thread.
            for (int i = 0; i < patharraylist.size(); i++) {
                if (!notCopied.contains(patharraylist.get(i)))
                    justHidden(patharraylist.get(i));
            }
            adapterFolderVideos.notifyDataSetChanged();
            Log.d("SSSSS----", "-----");

        }
    }

    public void deleteVideoFromMediaStore(String path) {

        File videoFile = new File(path);
        deleteFiles(videoFile);
    }

    /**
     * Deletes the file, then removes its MediaStore Files row by canonical path; if getting the
     * canonical path throws, the absolute path is used.
     */
    public void deleteFiles(File file) {
        final ContentResolver contentResolver = getContentResolver();
        String path = null;
        try {
            file.delete();
            path = file.getCanonicalPath();
        } catch (Exception e) {
            file.delete();
            path = file.getAbsolutePath();
        }
        final Uri uri = MediaStore.Files.getContentUri("external");
        int result = contentResolver.delete(uri, MediaStore.Files.FileColumns.DATA + "=?", new String[]{path});
        // When no row matched, the absolute path is tried, but only if it differs from the path
        // already used.
        if (result == 0) {
            final String absolutePath = file.getAbsolutePath();
            if (!absolutePath.equals(path)) {
                contentResolver.delete(uri, MediaStore.Files.FileColumns.DATA + "=?", new String[]{absolutePath});
            }
        }
    }

    public void justHidden(ModelVideos video) {
        // The position is taken before removal and the same index is removed from the id list,
        // which assumes both lists are in the same order, as sort leaves them.
        int pos = modelPicturesList.indexOf(video);
        modelPicturesList.remove(video);
        modelAllContentList.remove(pos);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapterFolderVideos.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Ends the adapter's action mode before the activity is torn down.
        adapterFolderVideos.finishActionMode();
        super.onDestroy();
    }
}
