/*
 * Shows the videos recorded in the hidden table as a list, with a hint layout in place of the list
 * when there are none. Each onResume cancels any running PopulateRecyclerView and starts a new
 * one. That task reads every hidden row from DatabaseClass, looks its id up in the device
 * MediaStore, and builds ModelHidden rows with formatted size and duration; ids with no MediaStore
 * entry are left out. The finished rows replace the contents of modelHiddenList and
 * modelAllContentList, the list objects given to AdapterHidden in init, and then the adapter is
 * notified. The toolbar menu opens AllVideosActivity, and returning from it resumes this screen
 * and rebuilds the list.
 */
package com.video.locker.allvideodownloader.vplayer;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.RelativeLayout;

import com.video.locker.allvideodownloader.R;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public class HiddenVideosActivity extends AppCompatActivity {
    public static final String SP_NAME_PREFS = "prefs";
    public static final String KEY_HIDDEN_ENABLE = "hid_pin_enable";
    Handler handler = new Handler();
    DatabaseClass database;
    PopulateRecyclerView populateRecyclerView;
    View rootView;
    private RecyclerView.LayoutManager mCurrentLayoutManager;
    GridLayoutManager mGridLayoutManagerDef;
    SharedPreferences sharedPreferences;
    RecyclerView recyclerView_hidden;
    AdapterHidden adapterHidden;
    RelativeLayout linlay_null;
    /**
     * These two list objects are filled in place by onPostExecute and never reassigned, so the
     * references passed to AdapterHidden in init stay current; the second holds the MediaStore id
     * of the row at the same index in the first.
     */
    ArrayList<ModelHidden> modelHiddenList = new ArrayList<>();
    ArrayList<Integer> modelAllContentList = new ArrayList<>();

    /**
     * Columns requested for each MediaStore lookup; indices taken from the stored map in loadMap
     * are used as they stand against cursors with this projection, so they must follow this column
     * order.
     */
    String[] mProjection = {
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.TITLE,
            MediaStore.Video.Media.DATE_TAKEN,
            MediaStore.Video.Media.MIME_TYPE,
            MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.DATA,
    };




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hidden_videos);
        // Must be set before onResume starts the background task, which reads the hidden rows
        // through it.
        database = new DatabaseClass(this);

        Toolbar toolbar =  findViewById(R.id.toolbar_nHidden);
        setSupportActionBar( toolbar );
        getSupportActionBar().setDisplayHomeAsUpEnabled( true);
        getSupportActionBar().setDisplayShowHomeEnabled( true);
        getSupportActionBar().setTitle( "Hidden Videos");

        toolbar.setNavigationOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        } );

        // Created but not executed here; onResume cancels this idle instance and starts a fresh
        // one.
        populateRecyclerView = new PopulateRecyclerView();
        sharedPreferences = getSharedPreferences(SP_NAME_PREFS, MODE_PRIVATE);

        init();

    }

    public void init() {

        recyclerView_hidden = findViewById(R.id.rAll_hide_Video);

        recyclerView_hidden.setLayoutManager(new LinearLayoutManager(this));
        recyclerView_hidden.setItemAnimator(new DefaultItemAnimator());
        // Keeps up to 20 off-screen item views bound, so scrolling back does not rebind them.
        recyclerView_hidden.setItemViewCacheSize(20);
        recyclerView_hidden.setDrawingCacheEnabled(true);
        recyclerView_hidden.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);



        linlay_null = findViewById(R.id.hintNoHideVideoLayout);

        // The adapter receives the two list fields themselves, which are empty at this point and
        // get filled once the first background scan finishes.
        adapterHidden = new AdapterHidden(modelHiddenList, modelAllContentList, this, recyclerView_hidden, this);
        recyclerView_hidden.setAdapter(adapterHidden);


    }

    /**
     * Rebuilds a column-name-to-index map from a JSON object stored as a string in the MyVariables
     * preferences under My_map, defaulting to an empty object. A parse failure, or a value that is
     * not an Integer, throws inside the loop and is caught, leaving only the entries read before
     * it.
     */
    private ArrayMap<String, Integer> loadMap() {
        ArrayMap<String, Integer> outputMap = new ArrayMap<>();
        SharedPreferences pSharedPref = getSharedPreferences("MyVariables", MODE_PRIVATE);
        if (pSharedPref != null) {
            try {
                JSONObject jsonObject = new JSONObject(pSharedPref.getString("My_map", (new JSONObject()).toString()));
                Iterator<String> keysItr = jsonObject.keys();
                while (keysItr.hasNext()) {
                    String key = keysItr.next();
                    outputMap.put(key, (Integer) jsonObject.get(key));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return outputMap;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (populateRecyclerView != null) {
            // An AsyncTask runs once per instance, so each resume needs a new task; a scan
            // cancelled here goes to onCancelled rather than onPostExecute and cannot overwrite
            // the newer result.
            populateRecyclerView.cancel(true);
        }
        populateRecyclerView = new PopulateRecyclerView();
        populateRecyclerView.execute("");
    }

    @Override
    public void onDestroy() {
        if (populateRecyclerView != null) {
            populateRecyclerView.cancel(true);
        }

        // Ends any selection mode the adapter started before the activity goes away.
        adapterHidden.finishActionMode();
        super.onDestroy();
    }

    /**
     * Posts to the UI thread, so it may be called from any thread.
     */
    public void showNullLayout() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                recyclerView_hidden.setVisibility(View.INVISIBLE);
                linlay_null.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * Rebuilds the hidden list off the UI thread, posting visibility changes back through
     * runOnUiThread and handing the rows to the adapter's lists in onPostExecute.
     */
    private class PopulateRecyclerView extends AsyncTask<String, Void, String> {
        ArrayList<ModelHidden> hiddenList = new ArrayList<>();
        ArrayList<Integer> idList = new ArrayList<>();

        @Override
        protected void onPreExecute() {


        }

        @Override
        protected String doInBackground(String... params) {

            // Rows arrive newest created_date first, and that order carries through to the list.
            Cursor hiddenCursor = database.getAllHiddenData();

            if (hiddenCursor.getCount() != 0) {
                // Views may only be touched on the UI thread, so the visibility switch is posted
                // from the background before any row is processed.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView_hidden.setVisibility(View.VISIBLE);
                        linlay_null.setVisibility(View.GONE);
                    }
                });
                hiddenCursor.moveToFirst();

                do {


                    int savedId = hiddenCursor.getInt(hiddenCursor.getColumnIndex(DatabaseClass.KEY_VIDEO_ID));
                    String savedTitle = hiddenCursor.getString(hiddenCursor.getColumnIndex(DatabaseClass.KEY_TITLE));
                    String savedThumb = hiddenCursor.getString(hiddenCursor.getColumnIndex(DatabaseClass.KEY_THUMB));
                    String savedCreatedDate = hiddenCursor.getString(hiddenCursor.getColumnIndex(DatabaseClass.KEY_CREATED_DATE));

                    // A fresh cache is seeded from the stored map for every row, so stored indices
                    // take precedence and only names missing from the map are looked up on the
                    // cursor.
                    ColumnIndexCache cache = new ColumnIndexCache();
                    cache.mMap = loadMap();

                    // savedId is an int read from the database, so the concatenated clause is a
                    // plain numeric match on the MediaStore _id column.
                    final String selection = "_id = " + savedId;
                    // look up the media store entry of the hidden video
                    Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mProjection, selection, null, null);

                    // A hidden id with no MediaStore entry produces no list row, while its
                    // hidden-table row stays stored.
                    if (cursor.getCount() != 0) {

                        cursor.moveToFirst();
                        int idx_id = cursor.getInt(cache.getColumnIndex(cursor, MediaStore.Video.Media._ID));
                        long idx_size = cursor.getLong(cache.getColumnIndex(cursor, MediaStore.Video.Media.SIZE));
                        String idx_date = cursor.getString(cache.getColumnIndex(cursor, MediaStore.Video.Media.DATE_TAKEN));
                        String idx_title = cursor.getString(cache.getColumnIndex(cursor, MediaStore.Video.Media.TITLE));
                        String idx_mimeType = cursor.getString(cache.getColumnIndex(cursor, MediaStore.Video.Media.MIME_TYPE));
                        String idx_duration = cursor.getString(cache.getColumnIndex(cursor, MediaStore.Video.Media.DURATION));
                        String idx_data = cursor.getString(cache.getColumnIndex(cursor, MediaStore.Video.Media.DATA));

                        MimeTypeMap mime = MimeTypeMap.getSingleton();
                        // The extension comes from the MIME type and is appended to the title to
                        // form the displayed file name.
                        String extn = mime.getExtensionFromMimeType(idx_mimeType);

                        Log.d("vvideoos", "" + idx_duration);
                        // A missing or blank duration is treated as zero, which formats to
                        // 00:00:00.
                        if (idx_duration == null || idx_duration.trim().equals("")) {
                            idx_duration = "0";
                        }
                        int duration = Integer.parseInt(idx_duration);
                        // Milliseconds to hh:mm:ss: 3723000 ms is 3723 s, giving hours 3723/3600 =
                        // 1, minutes 3723/60 % 60 = 2 and seconds 3723 % 60 = 3, so "01:02:03";
                        // the % 24 makes hours wrap, so 25 hours shows as 01.
                        String durationText = String.format("%02d", duration / 1000 / 60 / 60 % 24) + ":" + String.format("%02d", duration / 1000 / 60 % 60) + ":" +
                                String.format("%02d", duration / 1000 % 60);

                        String sizeText = bytesToHuman(idx_size);

                        // Id, size, name, date, path and duration come from MediaStore, while the
                        // thumbnail is the one saved in the hidden table.
                        hiddenList.add(new ModelHidden(idx_id, sizeText, 0, 0, idx_title + "." +
                                extn, idx_date, idx_data, durationText, savedThumb));
                        // idList stays parallel to hiddenList, holding one id per row at the same
                        // index.
                        idList.add(idx_id);

                    }
                    // Closed on each pass, because every iteration opens a new MediaStore cursor.
                    cursor.close();


                } while (hiddenCursor.moveToNext());


            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView_hidden.setVisibility(View.INVISIBLE);
                        linlay_null.setVisibility(View.VISIBLE);

                    }
                });

            }
            hiddenCursor.close();
            return "Executed";
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the UI thread, so clearing and refilling the shared lists cannot race with
            // the adapter drawing them; notifyDataSetChanged then redraws every row.
            modelHiddenList.clear();
            modelHiddenList.addAll(hiddenList);
            modelAllContentList.clear();
            modelAllContentList.addAll(idList);
            adapterHidden.notifyDataSetChanged();
        }

    }


    /**
     * Divides by the largest power-of-1024 unit up to GB that the size reaches: 1536 bytes is at
     * least Kb and below Mb, so it becomes 1536/1024 = 1.5, formatted by
     * Fragment_MyLibrary.floatForm with a KB suffix.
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
        // sizes from TB upwards are shown unscaled
        if (size >= Tb && size < Pb) return Fragment_MyLibrary.floatForm((double) size) + " TB";
        if (size >= Pb && size < Eb) return Fragment_MyLibrary.floatForm((double) size) + " PB";
        if (size >= Eb) return Fragment_MyLibrary.floatForm((double) size) + " EB";

        return "???";
    }

    /**
     * Memoizes cursor column indices by name; a name the cursor lacks is cached as -1 too, so it
     * is looked up only once.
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

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate( R.menu.hide_vmenu, menu );
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Opens AllVideosActivity; when the user comes back, onResume reloads this list.
        if (item.getItemId() == R.id.action_add_hvideo){
            startActivity( new Intent( this, AllVideosActivity.class ) );
        }

        return super.onOptionsItemSelected( item );
    }


}
