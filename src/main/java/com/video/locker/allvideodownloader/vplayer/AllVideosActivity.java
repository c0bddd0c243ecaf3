/*
 * Lists every video from the device media store in a searchable, sortable list, leaving out IDs
 * the local database marks as hidden. onCreate builds the list and adapter, then
 * populateHiddenData loads the hidden and history IDs and calls askPermission, which starts the
 * background populateRecyclerView scan once storage permissions are held. The scan fills
 * modelPicturesList and the parallel ID list modelVideosArrayList, which sort, search, justHidden
 * and deleteVidFiles later read or change. After the scan, database rows for videos no longer on
 * the device are removed. The activity also shares files, deletes them and opens a dialog for
 * streaming a video from a URL.
 */
package com.video.locker.allvideodownloader.vplayer;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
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
import android.widget.TextView;
import android.widget.Toast;

import com.video.locker.allvideodownloader.Activity.VideoViewActivity;
import com.video.locker.allvideodownloader.AudioPlayer.util.Util;
import com.video.locker.allvideodownloader.Fragment.AllVideos;
import com.video.locker.allvideodownloader.R;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import org.json.JSONObject;

public class AllVideosActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {
    View rootView;
    RecyclerView recyclerView_videos;
    /**
     * Every media-store ID seen by the scan, hidden ones included; onPostExecute uses it to find
     * database rows whose video is gone.
     */
    ArrayList<Integer> allVideosIdList = new ArrayList<>();
    /**
     * IDs marked hidden in the database; must be filled before the scan starts, because the scan
     * skips these IDs.
     */
    ArrayList<Integer> hiddenIdList = new ArrayList<>();
    ArrayList<Integer> historyIdList = new ArrayList<>();
    /**
     * Ids of the videos of the screen that opened the search (a folder or Downloads), or null to
     * search all videos.
     */
    ArrayList<Integer> searchvideoList;
    DatabaseClass database;
    SharedPreferences sharedPreferences;
    Toolbar toolbar;
    android.app.AlertDialog aDialog = null;
    /**
     * Columns read for each video row; the scan looks up each column's index by name through
     * ColumnIndexCache.
     */
    String[] mProjection = {MediaStore.Video.Media._ID, MediaStore.Video.Media.TITLE, MediaStore.Video.VideoColumns.DATE_TAKEN, MediaStore.Video.Media.MIME_TYPE, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DATA};
    /**
     * Visible videos in display order; it is the list passed to the adapter, so it is changed in
     * place and never replaced.
     */
    ArrayList<ModelVideos> modelPicturesList = new ArrayList<>();
    /**
     * IDs in the same order as modelPicturesList; sort rebuilds it, and removals take the same
     * index from both lists so they stay aligned.
     */
    ArrayList<Integer> modelVideosArrayList = new ArrayList<>();
    Cursor mCursor1;
    /**
     * Static, so the single adapter instance is shared through the class.
     */
    static AdapterAllVideos adapterVideos;
    PopulateRecyclerView populateRecyclerView;
    AlertDialog alertDialog;
    ArrayList<ModelVideos> selToDelete = new ArrayList<>();
    TextView empty;
    SearchView searchView;
    private String query;
    private SwipeRefreshLayout refresh_all_video;
    /**
     * Column read from the thumbnails table, which holds the file path of a stored thumbnail.
     */
    public static String[] thumbColumns = {MediaStore.Video.Thumbnails.DATA};

    /**
     * The "#" pattern keeps no fraction digits, so the value is rounded to a whole number.
     */
    public static String floatForm(double d) {
        return new DecimalFormat("#").format(d);
    }

    /**
     * Each threshold is 1024 times the one before. In the lower ranges the size is divided by the
     * previous threshold, e.g. 3,145,728 bytes is at least 1024*1024 and less than 1024^3, so it
     * is divided by 1,048,576 and returned as "3 MB".
     */
    public static String bytesToHuman(long size) {
        long Kb = 1024L;
        long Mb = Kb * 1024;
        long Gb = Mb * 1024;
        long Tb = Gb * 1024;
        long Pb = Tb * 1024;
        long Eb = Pb * 1024;

        if (size < Kb) return floatForm(size) + " BYTE";
        if (size >= Kb && size < Mb)
            return floatForm((double) size / Kb) + " KB";
        if (size >= Mb && size < Gb)
            return floatForm((double) size / Mb) + " MB";
        if (size >= Gb && size < Tb)
            return floatForm((double) size / Gb) + " GB";
        if (size >= Tb && size < Pb)
            return floatForm((double) size / 1.0) + " TB";
        if (size >= Pb && size < Eb)
            return floatForm((double) size / 1.0) + " PB";
        if (size < Eb) return "???";
        return floatForm((double) size / 1.0) + " EB";
    }

    private void setUpToolBar() {
        setSupportActionBar(toolbar);
        // Shows the up arrow, which onOptionsItemSelected handles as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_videos);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        empty = (TextView) findViewById(android.R.id.empty);

        setUpToolBar();

        // Restores the search text, which onCreateOptionsMenu later puts back into the SearchView.
        if (savedInstanceState != null)
            query = savedInstanceState.getString("query");
        searchvideoList = getIntent().getIntegerArrayListExtra("searchvideoList");
        database = new DatabaseClass(AllVideosActivity.this);
        // The "sortBy" value stored here selects the order in sort and showSortingDialog.
        sharedPreferences = this.getSharedPreferences("sortingPrefs", Context.MODE_PRIVATE);

        recyclerView_videos = (RecyclerView) (findViewById(R.id.rAll_all_Video));
        recyclerView_videos.setLayoutManager(new LinearLayoutManager(AllVideosActivity.this));
        recyclerView_videos.setItemAnimator(new DefaultItemAnimator());
        recyclerView_videos.setItemViewCacheSize(20);
        recyclerView_videos.setDrawingCacheEnabled(true);
        recyclerView_videos.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        // The adapter gets the same list objects the scan fills, so every later change shows up
        // after a notify call.
        adapterVideos = new AdapterAllVideos(modelPicturesList, modelVideosArrayList, AllVideosActivity.this, recyclerView_videos, AllVideosActivity.this);
        recyclerView_videos.setAdapter(adapterVideos);

        // Created here but started only by askPermission or onRequestPermissionsResult.
        populateRecyclerView = new PopulateRecyclerView();
        // This call also starts the permission check and then the scan, so the hidden IDs are
        // always loaded before the scan reads them.
        populateHiddenData();
    }

    /**
     * Reads the hidden and history video IDs from the database into the two lists, clearing them
     * first so repeated calls do not duplicate entries, then calls askPermission.
     */
    public void populateHiddenData() {
        hiddenIdList.clear();
        Cursor hiddenCursor = database.getAllHiddenData();
        // An empty cursor would make the do-while read a row that does not exist, so the loop runs
        // only when rows are present.
        if (hiddenCursor.getCount() != 0) {
            hiddenCursor.moveToFirst();
            do {
                hiddenIdList.add(hiddenCursor.getInt(hiddenCursor.getColumnIndex(DatabaseClass.KEY_VIDEO_ID)));
            } while (hiddenCursor.moveToNext());
        }

        historyIdList.clear();
        Cursor historyCursor = database.getAllHistoryData();
        if (historyCursor.getCount() != 0) {
            historyCursor.moveToFirst();
            do {
                historyIdList.add(historyCursor.getInt(historyCursor.getColumnIndex(DatabaseClass.KEY_VIDEO_ID)));
            } while (historyCursor.moveToNext());
        }
        historyCursor.close();
        // Must run last: askPermission may start the scan right away, and the scan reads
        // hiddenIdList.
        askPermission();
    }

    /**
     * Keeps the index of each cursor column by name, so getColumnIndex on the cursor runs once per
     * column rather than once per row.
     */
    public class ColumnIndexCache {
        private ArrayMap<String, Integer> mMap = new ArrayMap<>();

        public int getColumnIndex(Cursor cursor, String columnName) {
            // A name missing from the cursor is stored as -1, which getColumnIndex returns for
            // unknown columns.
            if (!mMap.containsKey(columnName))
                mMap.put(columnName, cursor.getColumnIndex(columnName));
            return mMap.get(columnName);
        }

        public void clear() {
            mMap.clear();
        }
    }

    /**
     * Saves the column-index map as one JSON string under "My_map", so the next scan can reuse the
     * indices.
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

    /**
     * Rebuilds the column-index map from the JSON under "My_map"; with nothing stored it parses an
     * empty object and returns an empty map. If parsing or the Integer cast fails, the exception
     * is printed and the entries read so far are returned.
     */
    private ArrayMap<String, Integer> loadMap() {
        ArrayMap<String, Integer> outputMap = new ArrayMap<>();
        SharedPreferences pSharedPref = getSharedPreferences("MyVariables", Context.MODE_PRIVATE);
        try {
            if (pSharedPref != null) {
                String jsonString = pSharedPref.getString("My_map", (new JSONObject()).toString());
                JSONObject jsonObject = new JSONObject(jsonString);
                Iterator<String> keysItr = jsonObject.keys();
                while (keysItr.hasNext()) {
                    String key = keysItr.next();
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
     * Runs the media-store scan off the UI thread. It builds a model for each visible video, then
     * fills in each thumbnail and card colour, posting adapter updates to the UI thread as it
     * goes.
     */
    private class PopulateRecyclerView extends AsyncTask<String, Void, String> {
        @Override
        public void onPreExecute() {
        }

        @Override
        public String doInBackground(String... strings) {

            // Newest first by DATE_TAKEN; sort then reorders the list by the saved preference.
            mCursor1 = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mProjection, null, null, MediaStore.Video.VideoColumns.DATE_TAKEN + " DESC");

            // Both lists are cleared on the UI thread so a repeat scan does not add duplicates.
            // The models are also gathered here for the thumbnail loop.
            final ArrayList<ModelVideos> scanned = new ArrayList<>();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    modelPicturesList.clear();
                    modelVideosArrayList.clear();
                    adapterVideos.notifyDataSetChanged();
                }
            });
            if (mCursor1 != null) {
                if (mCursor1.moveToFirst()) {

                    ColumnIndexCache cache = new ColumnIndexCache();
                    // Replaces the empty map with the saved one so stored indices are reused.
                    cache.mMap = loadMap();
                    Log.d("kkkk", "" + cache.mMap.size());
                    do {
                        int id = mCursor1.getInt(cache.getColumnIndex(mCursor1, MediaStore.MediaColumns._ID));
                        allVideosIdList.add(id);
                        // Hidden videos are still added to allVideosIdList above, so their
                        // database rows count as present and are kept. Videos outside the
                        // opener's list are left out too.
                        if (hiddenIdList.contains(id) || (searchvideoList != null && !searchvideoList.contains(id))) {
                            Log.d("executeddd", "chaina sir");
                        } else {
                            long size = mCursor1.getLong(cache.getColumnIndex(mCursor1, MediaStore.MediaColumns.SIZE));
                            String date_taken = mCursor1.getString(cache.getColumnIndex(mCursor1, MediaStore.Video.VideoColumns.DATE_TAKEN));
                            String title = mCursor1.getString(cache.getColumnIndex(mCursor1, MediaStore.MediaColumns.TITLE));
                            String mimeType = mCursor1.getString(cache.getColumnIndex(mCursor1, MediaStore.Video.Media.MIME_TYPE));
                            String videoDuration = mCursor1.getString(cache.getColumnIndex(mCursor1, MediaStore.Video.Media.DURATION));
                            String videoPath = mCursor1.getString(cache.getColumnIndex(mCursor1, MediaStore.Video.Media.DATA));
                            // The extension is derived from the MIME type and added to the title
                            // to form the display name.
                            String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);

                            Log.d("vvideoos", videoDuration + "");
                            // A missing or blank duration is treated as 0 so parseInt does not
                            // throw.
                            if (videoDuration == null || videoDuration.trim().equals("")) {
                                videoDuration = "0";
                            }
                            int durationMs = Integer.parseInt(videoDuration);
                            // Splits milliseconds into h:m:s, e.g. 3,725,000 ms gives x = 3725,
                            // seconds 5, then x = 62, minutes 2, then x = 1, hours 1, formatted
                            // "01:02:05". Hours are taken modulo 24.
                            int x = durationMs / 1000;
                            int seconds = x % 60;
                            x /= 60;
                            int minutes = x % 60;
                            x /= 60;
                            int hours = x % 24;

                            String durationText = String.format("%02d", hours) + ":" + String.format("%02d", minutes) + ":" + String.format("%02d", seconds);
                            String sizeText = Fragment_MyLibrary.bytesToHuman(size);

                            // The bitmap is null and the card colour is a light grey for now; the
                            // thumbnail loop below fills in both.
                            final ModelVideos video = new ModelVideos(id, sizeText, 0, 0, title + "." + ext, date_taken, videoPath, null, durationText, 0xC8C8C8, "", mimeType);
                            scanned.add(video);
                            // The adapter's lists must change on the UI thread, so the row is
                            // added there; sorting after each added row keeps the list in the
                            // chosen order while it grows, and also rebuilds modelVideosArrayList.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    modelPicturesList.add(video);
                                    sort();
                                    adapterVideos.notifyDataSetChanged();
                                }
                            });
                        }
                    } while (mCursor1.moveToNext());
                    // Second pass over the finished list: each model gets a thumbnail bitmap, its
                    // path and a colour taken from the image.
                    for (int i = 0; i < scanned.size(); i++) {

                        // Looks up a stored thumbnail whose VIDEO_ID equals this model's ID.
                        Cursor cursor = getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, Fragment_MyLibrary.thumbColumns, MediaStore.Video.Thumbnails.VIDEO_ID + " = " + scanned.get(i).getId(), null, null);

                        Bitmap curThumb;

                        String fileUri = "";
                        if (cursor != null && cursor.moveToFirst()) {
                            fileUri = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
                        }
                        if (cursor != null) {
                            cursor.close();
                        }

                        // With no stored thumbnail path, the media store is asked for a MINI_KIND
                        // thumbnail; otherwise the stored file is decoded at 1/16 of its width and
                        // height to save memory.
                        if (fileUri.equals("")) {
                            curThumb = MediaStore.Video.Thumbnails.getThumbnail(getContentResolver(), scanned.get(i).getId(), MediaStore.Video.Thumbnails.MINI_KIND, null);
                        } else {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inSampleSize = 16;
                            curThumb = BitmapFactory.decodeFile(fileUri, options);
                        }

                        int cardColor = 0xC8C8C8;
                        // Palette extracts swatch colours from the bitmap; each getter returns the
                        // primary colour when its swatch is missing.
                        if (curThumb != null && !curThumb.isRecycled()) {
                            Palette palette = Palette.from(curThumb).generate();
                            int color = ContextCompat.getColor(AllVideosActivity.this, R.color.colorPrimary);
                            int vibrant = palette.getVibrantColor(color);
                            int vibrantLight = palette.getLightVibrantColor(color);
                            int vibrantDark = palette.getDarkVibrantColor(color);
                            int muted = palette.getMutedColor(color);
                            int mutedLight = palette.getLightMutedColor(color);
                            int mutedDark = palette.getDarkMutedColor(color);
                            cardColor = color;
                            // Uses the first swatch that differs from the primary colour, in the
                            // order dark vibrant, dark muted, muted, light vibrant, vibrant, light
                            // muted; if all match, the primary colour is kept.
                            if (vibrantDark != color)
                                cardColor = vibrantDark;
                            else if (mutedDark != color)
                                cardColor = mutedDark;
                            else if (muted != color)
                                cardColor = muted;
                            else if (vibrantLight != color)
                                cardColor = vibrantLight;
                            else if (vibrant != color)
                                cardColor = vibrant;
                            else if (mutedLight != color)
                                cardColor = mutedLight;
                        }

                        scanned.get(i).setBmpPath(fileUri);
                        scanned.get(i).setBmp(curThumb);
                        scanned.get(i).setCardColor(cardColor);

                        // The rows are in the chosen order, not in this loop's, so all are
                        // redrawn.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adapterVideos.notifyDataSetChanged();
                            }
                        });
                    }
                    // Stores the column indices found in this scan for the next one.
                    saveMap(cache.mMap);
                    cache.clear();

                    if (mCursor1 != null) {
                        mCursor1.close();
                    }
                }
            }
            Log.d("vvideoos", scanned.size() + "");
            return "Executed";
        }

        @Override
        public void onPostExecute(String result) {
            // The removal below changes hiddenIdList itself. What is left are hidden IDs that did
            // not appear in the scan.
            hiddenIdList.removeAll(allVideosIdList);
            historyIdList.removeAll(allVideosIdList);

            // Deletes database rows for hidden videos no longer in the media store.
            for (int i = 0; i < hiddenIdList.size(); i++) {
                database.deleteAHiddenData(hiddenIdList.get(i));
            }

            // Likewise deletes history rows whose video is gone.
            for (int j = 0; j < historyIdList.size(); j++) {
                database.deleteAHistoryData(historyIdList.get(j));
            }
        }

        @Override
        public void onProgressUpdate(Void... values) {

        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Gives the RecyclerView a new layout manager after a configuration change, then redraws
        // every row.
        recyclerView_videos.setLayoutManager(new LinearLayoutManager(AllVideosActivity.this));
        if (adapterVideos != null)
            adapterVideos.notifyDataSetChanged();
    }

    /**
     * Starts the scan when storage access is available, otherwise asks for it. Below API 23,
     * permissions are granted at install time, so the scan runs straight away.
     */
    public void askPermission() {
        Log.d("execute", "calledd");
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            populateRecyclerView.execute("");
            Log.d("execute", "executedd2");
        } else {
            // Both read and write access are needed before the scan starts; if either is missing,
            // both are requested under code 597.
            if (ContextCompat.checkSelfPermission(AllVideosActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(AllVideosActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                populateRecyclerView.execute("");
                Log.d("execute", "executedd1");
            } else
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        597);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only the result for code 597 is handled, and only the first result, for read access, is
        // checked before the scan starts.
        if (requestCode == 597) {
            if (grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                // The scan is started only if it is not already running.
                if (populateRecyclerView.getStatus() != AsyncTask.Status.RUNNING)
                    populateRecyclerView.execute("");
                Log.d("execute", "executedd3");
            } else
                Toast.makeText(AllVideosActivity.this, "Permission was not granted. :(", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Cancels the scan with interruption so it stops working on a destroyed activity.
        populateRecyclerView.cancel(true);
        adapterVideos.finishActionMode();
        super.onDestroy();
    }

    public void shareFile(boolean isMultiple, final ArrayList<ModelVideos> modelVideos) {
        Intent shareVideo = new Intent();
        if (isMultiple) {
            ArrayList<Uri> files = new ArrayList<>();
            for (int i = 0; i < modelVideos.size(); i++) {
                File file = new File(modelVideos.get(i).getData());
                Uri uri = Uri.fromFile(file);
                files.add(uri);
            }
            shareVideo.setAction(Intent.ACTION_SEND_MULTIPLE);
            shareVideo.putParcelableArrayListExtra(
                    Intent.EXTRA_STREAM, files);
            shareVideo.setType("video/*");
            shareVideo.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(Intent.createChooser(shareVideo, "Share"));
        } else {
            shareVideo.setAction(Intent.ACTION_SEND);
            shareVideo.setType(modelVideos.get(0).getMimeType());
            shareVideo.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(modelVideos.get(0).getData())));
            shareVideo.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(Intent.createChooser(shareVideo, "Share"));
        }
    }

    /**
     * The checked option is the saved "sortBy", defaulting to 3 (newest first). Picking an option
     * saves it, re-sorts only if it differs from the value read before saving, then closes the
     * dialog.
     */
    public void showSortingDialog() {
        CharSequence sortingArray[] = new CharSequence[]{"Title", "Length", "Date added(Ascending)", "Date added(Descending)"};

        AlertDialog.Builder builder = new AlertDialog.Builder(AllVideosActivity.this);
        builder.setTitle("Sort by");
        builder.setSingleChoiceItems(sortingArray, sharedPreferences.getInt("sortBy", 3), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                int sortBy = sharedPreferences.getInt("sortBy", 3);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("sortBy", item);
                editor.commit();
                if (item != sortBy) {
                    sort();
                }
                alertDialog.dismiss();
            }
        });
        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Sorts modelPicturesList in place by the saved "sortBy": 0 title A–Z, 1 duration longest
     * first, 2 date taken oldest first, 3 date taken newest first. It then rebuilds
     * modelVideosArrayList in the new order and posts a refresh. An empty list is left unchanged.
     */
    public void sort() {
        if (modelPicturesList.size() != 0) {
            int sortBy = sharedPreferences.getInt("sortBy", 3);
            if (sortBy == 0) {
                Collections.sort(modelPicturesList, new Comparator<ModelVideos>() {
                    @Override
                    public int compare(ModelVideos o1, ModelVideos o2) {
                        return o1.getTitle().compareTo(o2.getTitle());
                    }
                });
            } else if (sortBy == 1) {
                Collections.sort(modelPicturesList, new Comparator<ModelVideos>() {
                    @Override
                    public int compare(ModelVideos o1, ModelVideos o2) {
                        // Durations are zero-padded "HH:MM:SS" strings, so comparing them as
                        // strings gives time order, e.g. "00:10:00" sorts before "01:00:00".
                        return o2.getDuration().compareTo(o1.getDuration());
                    }
                });
            } else if (sortBy == 2) {
                Collections.sort(modelPicturesList, new Comparator<ModelVideos>() {
                    @Override
                    public int compare(ModelVideos o1, ModelVideos o2) {
                        // Videos without a date go last.
                        if (o2.getDateTaken() == null || o1.getDateTaken() == null)
                            return Boolean.compare(o1.getDateTaken() == null, o2.getDateTaken() == null);
                        return o1.getDateTaken().compareTo(o2.getDateTaken());
                    }
                });
            } else if (sortBy == 3) {
                Collections.sort(modelPicturesList, new Comparator<ModelVideos>() {
                    @Override
                    public int compare(ModelVideos o1, ModelVideos o2) {
                        if (o2.getDateTaken() == null || o1.getDateTaken() == null)
                            return Boolean.compare(o1.getDateTaken() == null, o2.getDateTaken() == null);
                        return o2.getDateTaken().compareTo(o1.getDateTaken());
                    }
                });
            }

            modelVideosArrayList.clear();
            for (int i = 0; i < modelPicturesList.size(); i++) {
                modelVideosArrayList.add(modelPicturesList.get(i).getId());
            }

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapterVideos.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Deletes the chosen videos. Up to API 18 the files are deleted directly and removed from both
     * lists. From API 21, write access to the storage tree must first be granted through the
     * system document-tree picker.
     */
    public void deleteVidFiles(ArrayList<ModelVideos> videoList) {
        // A copy is used, so removing rows from modelPicturesList does not change the list being
        // looped over.
        selToDelete = new ArrayList<ModelVideos>(videoList);

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            int deletedCount = 0;
            for (int i = 0; i < selToDelete.size(); i++) {
                File file = new File(selToDelete.get(i).getData());
                if (!file.exists()) {
                    Log.d("loggg", "nooo existsssss");

                } else {
                    if (file.delete()) {
                        Log.d("loggg", "deleted");
                        // The index is found before the removal, so the same position is taken out
                        // of the parallel ID list.
                        int index = modelPicturesList.indexOf(selToDelete.get(i));
                        modelPicturesList.remove(selToDelete.get(i));
                        modelVideosArrayList.remove(index);
                        getContentResolver().delete(ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, selToDelete.get(i).getId()), null, null);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adapterVideos.notifyDataSetChanged();
                            }
                        });
                        // Counts successful deletions; the count chooses the message below: none,
                        // all, or some.
                        deletedCount++;
                    } else {
                        Log.d("loggg", "nooo fak");
                    }
                }
            }
            if (deletedCount == 0) {
                Toast.makeText(AllVideosActivity.this, "No files were deleted.", Toast.LENGTH_SHORT).show();
            } else if (deletedCount == selToDelete.size())
                Toast.makeText(AllVideosActivity.this, "Successfully deleted.", Toast.LENGTH_SHORT).show();
            else if (deletedCount != selToDelete.size())
                Toast.makeText(AllVideosActivity.this, "Some files could not be deleted.", Toast.LENGTH_SHORT).show();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            // No stored tree URI means access was never granted, so the user is told why and then
            // sent to the picker with request code 42.
            if (getSharedPreferences("sdPermissionURI", Context.MODE_PRIVATE).getString("uri", "").length() == 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(AllVideosActivity.this);
                builder
                        .setTitle("Please choose the root directory of your external storage (e.g: usbcard1) on the following screen to grand the app write permission.")
                        .setMessage("Beginning with Android 5.0 Lollipop, it may not be possible to remove or rename files on external storage without granting write permission to the app due to change of Android security policy.")
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                                startActivityForResult(intent, 42);
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            } else {
                Toast.makeText(AllVideosActivity.this, "Deleting... Please wait.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Saves the tree URI chosen in the picker under "uri", so later calls to deleteVidFiles
        // skip the dialog.
        if (requestCode == 42 && resultCode == Activity.RESULT_OK) {
            Uri uri = data.getData();
            SharedPreferences sharedPreferences = getSharedPreferences("sdPermissionURI", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("uri", uri.toString());
            editor.commit();
            Toast.makeText(AllVideosActivity.this, "Deleting... Please wait.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads a stored boolean flag by key from "Permissioncheck"; a key never written returns
     * false.
     */
    public boolean getPermissionCheck(String key) {
        return getSharedPreferences("Permissioncheck", Context.MODE_PRIVATE).getBoolean(key, false);
    }

    /**
     * Shows a dialog with a URL field. OK opens the video player with the URL if the mobile or
     * Wi-Fi network is connected and the URL is valid. Without a connection, it shows a notice
     * instead.
     */
    private void networkStreamVideo(final Context context) {

        android.app.AlertDialog.Builder dialogBuilder = new android.app.AlertDialog.Builder(context);
        LayoutInflater factory = LayoutInflater.from(context);
        final View dialogView = factory.inflate(R.layout.nstream_dialog, null);
        final EditText urlSearch = (EditText) dialogView.findViewById(R.id.url_edit);

        TextView cancel = (TextView) dialogView.findViewById(R.id.url_cancel);
        TextView ok = (TextView) dialogView.findViewById(R.id.url_ok);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // aDialog is a field because these listeners are set before the dialog is created
                // and need it to dismiss.
                aDialog.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                ConnectivityManager conMgr = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                android.net.NetworkInfo mobile = conMgr
                        .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                android.net.NetworkInfo wifi = conMgr
                        .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (mobile.getState() == android.net.NetworkInfo.State.CONNECTED
                        || wifi.getState() == android.net.NetworkInfo.State.CONNECTED) {

                    String url = urlSearch.getText().toString().trim();
                    // The check used here is AllVideos.isValidURL, not this class's own method.
                    if (AllVideos.isValidURL(url)) {
                        Intent openVideoPlayer = new Intent(context, VideoViewActivity.class);
                        // Position 0 and the URL are passed as extras to VideoViewActivity.
                        openVideoPlayer.putExtra("posss", 0);
                        openVideoPlayer.putExtra("videoItemurl", url);
                        startActivity(openVideoPlayer);
                    } else {
                        Toast.makeText(context, "Video Url Is InValid.", Toast.LENGTH_SHORT)
                                .show();
                    }
                    aDialog.dismiss();
                } else {
                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                    builder.setTitle("No Internet Connection");
                    builder.setMessage("Please Turn On Internet Connection To Continue.");
                    // Add the buttons
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // User cancelled the dialog
                            dialog.dismiss();
                        }
                    });

                    android.app.AlertDialog dialog = builder.create();
                    dialog.setCancelable(true);
                    dialog.show();
                    aDialog.dismiss();
                }
            }
        });
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(true);
        aDialog = dialogBuilder.create();
        aDialog.show();
    }

    /**
     * Returns false for null or empty text, or when URLUtil does not accept the URL; otherwise
     * true.
     */
    public static boolean isValidURL(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (!URLUtil.isValidUrl(url)) {
            return false;
        }
        return true;

    }

    // -----------------------
    // --- Search Options ---
    // ---------------------
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_search, menu);
        MenuItem searchItem = menu.findItem(R.id.search);
        searchView = (SearchView) searchItem.getActionView();
        searchView.setQueryHint(getString(R.string.search_video_hint));
        searchView.setMaxWidth(Integer.MAX_VALUE);

        // Open the search box right away; collapsing it leaves the screen
        searchItem.expandActionView();
        searchItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Collapsing the search box leaves the activity; returning false stops the
                // collapse itself.
                onBackPressed();
                return false;
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }
        });

        // Restore current query
        searchView.setQuery(query, false);

        // Set listeners
        searchView.post(new Runnable() {
            @Override
            public void run() {
                // Attached in a posted Runnable, which runs after the setQuery above, so restoring
                // the saved text does not call onQueryTextChange.
                searchView.setOnQueryTextListener(AllVideosActivity.this);
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: // Back button
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Filters without changing modelPicturesList: keeps videos whose lower-cased title contains
     * the lower-cased query and passes them to the adapter. An empty query matches every title.
     */
    private void search(String query) {
        this.query = query;
        this.query = this.query.toLowerCase();

        final ArrayList<ModelVideos> filteredModelList = new ArrayList<>();
        for (ModelVideos model : modelPicturesList) {
            final String text = model.getTitle().toLowerCase();
            if (text.contains(this.query)) {
                filteredModelList.add(model);
            }
        }
        adapterVideos.setFilter(filteredModelList);
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        hideSoftKeyboard();
        // Returning false leaves the default submit handling in place; only the keyboard is hidden
        // here.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // Filters on every keystroke, so the list follows the typed text.
        search(s);
        return false;
    }

    private void hideSoftKeyboard() {
        Util.hideSoftKeyboard(AllVideosActivity.this);
        if (searchView != null) {
            searchView.clearFocus();
        }
    }

    /**
     * Takes a video just marked hidden out of both lists. indexOf runs first so the parallel ID
     * list loses the same position, then a full redraw is posted to the UI thread.
     */
    public void justHidden(ModelVideos modelVideos) {
        int index = modelPicturesList.indexOf(modelVideos);
        modelPicturesList.remove(modelVideos);
        modelVideosArrayList.remove(index);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapterVideos.notifyDataSetChanged();
            }
        });
    }
}
