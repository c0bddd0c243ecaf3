/*
 * Scans the device's videos from MediaStore on a background AsyncTask and shows them in a
 * RecyclerView. Ids that the local database marks as hidden are skipped. Each remaining video
 * becomes a ModelVideos with a readable size and an HH:MM:SS duration, and the list is re-sorted
 * by the saved "sortBy" choice. A second pass adds a thumbnail and a palette-derived card colour
 * to each entry. Two lists are kept in step: the model list and an id list in the same order,
 * which is handed to the player. The order of work is: onCreate opens the database and
 * preferences; onCreateView builds the adapter; populateHiddenData loads the hidden and history
 * ids; askPermission starts the scan. When the scan finishes, database rows for ids no longer in
 * MediaStore are deleted.
 */
package com.video.locker.allvideodownloader.vplayer;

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
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.video.locker.allvideodownloader.Activity.PasscodeActivity;
import com.video.locker.allvideodownloader.Activity.SettingActivity;
import com.video.locker.allvideodownloader.Activity.VideoViewActivity;
import com.video.locker.allvideodownloader.Fragment.AllVideos;
import com.video.locker.allvideodownloader.HideVideo.SettingPreferences;
import com.video.locker.allvideodownloader.R;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import org.json.JSONObject;

public class Fragment_MyLibrary extends Fragment {
    /**
     * Static, so every instance shares the adapter last created in onCreateView; the background
     * task, sort and the delete/hide helpers all notify through it.
     */
    static AdapterVideos adapterVideos;
    /**
     * Projection for the thumbnail query: only the thumbnail file path column is read.
     */
    public static String[] thumbColumns = {MediaStore.Video.Thumbnails.DATA};
    AlertDialog alertDialog;
    DatabaseClass database;
    Cursor mCursor1;
    /**
     * An AsyncTask instance can be executed only once, so onCreateView creates a fresh one each
     * time the view is built.
     */
    PopulateRecyclerView populateRecyclerView;
    RecyclerView recyclerView_videos;
    View rootView;
    SharedPreferences sharedPreferences;
    LinearLayout shuffle_video_play;
    /**
     * Every MediaStore id seen by the scan, hidden ones included; onPostExecute compares the
     * database lists against it.
     */
    ArrayList<Integer> allVideosIdList = new ArrayList<>();
    /**
     * Ids read from the database's hidden table; the scan leaves these videos out of the list.
     */
    ArrayList<Integer> hiddenIdList = new ArrayList<>();
    ArrayList<Integer> historyIdList = new ArrayList<>();
    /**
     * Kept as a field so the OK and Cancel listeners inside networkStreamVideo can dismiss the
     * dialog that owns them.
     */
    android.app.AlertDialog aDialog = null;

    /**
     * The column order here does not matter to the reads below, because indices are looked up by
     * name through ColumnIndexCache.
     */
    String[] mProjection = {MediaStore.Video.Media._ID, MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DATE_TAKEN, MediaStore.Video.Media.MIME_TYPE, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DATA};
    /**
     * Models shown by the adapter; after sort, modelVideosArrayList.get(i) equals
     * modelPicturesList.get(i).getId() for every i.
     */
    ArrayList<ModelVideos> modelPicturesList = new ArrayList<>();
    /**
     * Ids in the same order as modelPicturesList; this is the list passed to the player together
     * with an index into it.
     */
    ArrayList<Integer> modelVideosArrayList = new ArrayList<>();
    /**
     * Replaced with a copy of the caller's selection on each delete, so removals from the live
     * lists do not shift the loop.
     */
    ArrayList<ModelVideos> selToDelete = new ArrayList<>();

    /**
     * The pattern "#" prints a whole number with no fraction, so for example 1.5 becomes "2" and
     * 4.77 becomes "5".
     */
    public static String floatForm (double d)
    {
        return new DecimalFormat("#").format(d);
    }

    /**
     * Picks a unit by comparing against powers of 1024. For example, 5,000,000 bytes is at least
     * Mb (1,048,576) and below Gb, so it is divided to about 4.77 and printed as "5 MB".
     */
    public static String bytesToHuman (long size)
    {
        long Kb = 1  * 1024;
        long Mb = Kb * 1024;
        long Gb = Mb * 1024;
        long Tb = Gb * 1024;
        long Pb = Tb * 1024;
        long Eb = Pb * 1024;

        // TB and larger are shown as the raw byte count
        if (size <  Kb)                 return floatForm(        size     ) + " BYTE";
        // Each range is half-open, e.g. exactly 1024 bytes lands here as "1 KB" rather than in the
        // BYTE branch.
        if (size >= Kb && size < Mb)    return floatForm((double)size / Kb) + " KB";
        if (size >= Mb && size < Gb)    return floatForm((double)size / Mb) + " MB";
        if (size >= Gb && size < Tb)    return floatForm((double)size / Gb) + " GB";
        if (size >= Tb && size < Pb)    return floatForm((double)size     ) + " TB";
        if (size >= Pb && size < Eb)    return floatForm((double)size     ) + " PB";
        if (size >= Eb)                 return floatForm((double)size     ) + " EB";

        return "???";
    }

    /**
     * Converts the screen width to dp and counts how many 115 dp columns fit, truncating; a 1080
     * px wide screen at density 3 is 360 dp, giving 3 columns.
     */
    public static int calculateNoOfColumns(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return (int)((displayMetrics.widthPixels / displayMetrics.density) / 115);
    }

    public void sayHello (){
        Toast.makeText(getActivity(), "Helloo", Toast.LENGTH_SHORT).show();
    }

    /**
     * The database and the "sortingPrefs" store are created here because onCreateView's
     * populateHiddenData and the later sort calls read them. setHasOptionsMenu makes
     * onCreateOptionsMenu run for this fragment.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        database = new DatabaseClass(getActivity());
        sharedPreferences = getActivity().getSharedPreferences("sortingPrefs", Context.MODE_PRIVATE);
        setHasOptionsMenu(true);
    }

    /**
     * Builds the list UI and the adapter, wires the shuffle button, then starts loading through
     * populateHiddenData. A new scan therefore runs every time the view is recreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_allvideos,container,false);
        shuffle_video_play = (LinearLayout) rootView.findViewById(R.id.shuffle_play_video_all_video);
        recyclerView_videos = (RecyclerView) rootView.findViewById(R.id.rAll_all_Video);
        // The list starts as a single column; onConfigurationChanged swaps in a grid.
        recyclerView_videos.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView_videos.setItemAnimator(new DefaultItemAnimator());
        recyclerView_videos.setItemViewCacheSize(20);
        recyclerView_videos.setDrawingCacheEnabled(true);
        recyclerView_videos.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        shuffle_video_play.setVisibility(View.GONE);
        SettingPreferences.getAllVideos(getContext(), "FolderInAllvideos");
        // This check runs before the scan has refilled the list. On a new fragment the list is
        // still empty (size 0), so the button is shown.
        if(modelPicturesList.size()==1)
        {
            shuffle_video_play.setVisibility(View.GONE);
        }else{
            shuffle_video_play.setVisibility(View.VISIBLE);
        }
        // The adapter is given both lists and this fragment, which lets it call back into helpers
        // such as shareFile and justHidden.
        adapterVideos = new AdapterVideos(modelPicturesList, modelVideosArrayList, getActivity(), recyclerView_videos, this);
        recyclerView_videos.setAdapter(adapterVideos);
        // Only created here; populateHiddenData ends in askPermission, which executes it once the
        // storage permissions are granted.
        populateRecyclerView = new PopulateRecyclerView();
        populateHiddenData();
        shuffle_video_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Shuffles the model list in place, puts the id list in the same order and picks
                // a random index in the range 0 to size-1. The intent carries modelVideosArrayList
                // along with that index.
                Collections.shuffle(modelPicturesList);
                modelVideosArrayList.clear();
                for (int i = 0; i < modelPicturesList.size(); i++) {
                    modelVideosArrayList.add(modelPicturesList.get(i).getId());
                }
                adapterVideos.notifyDataSetChanged();
                int position = (int) (Math.random() * (modelPicturesList.size()));
                Log.d("oooookkkkk----->","-111-List---"+modelPicturesList.size());
                Log.d("oooookkkkk----->","---Pos---"+position);
                // The flag is written synchronously before the player starts, so it is already
                // stored when the new activity launches.
                setShuffleVideoPlay("shufflevideoplay", true );
                Intent intent = new Intent(getContext(), Activity_Player.class);
                intent.putExtra("video", position);
                intent.putIntegerArrayListExtra("array", modelVideosArrayList);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);

            }
        });

        return rootView;
    }
    /**
     * Stores a boolean in the "PROJECT_NAME" preferences; commit blocks until the value is
     * written.
     */
    public void setShuffleVideoPlay(String shuffleVideo, boolean isValue) {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("PROJECT_NAME", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(shuffleVideo, isValue);
        editor.commit();
    }

    /**
     * Reloads the hidden and history id lists from the database, clearing them first so repeated
     * calls do not duplicate ids. It must finish before the scan, because doInBackground filters
     * against hiddenIdList. It then calls askPermission to start that scan.
     */
    public void populateHiddenData(){

        hiddenIdList.clear();
        Cursor cursor = database.getAllHiddenData();
        // The count check avoids reading from an empty cursor; the do-while reads the first row
        // before advancing.
        if (cursor.getCount() != 0) {
            cursor.moveToFirst();
            do {
                int id = cursor.getInt(cursor.getColumnIndex(DatabaseClass.KEY_VIDEO_ID));
                hiddenIdList.add(id);
            } while (cursor.moveToNext());
        }

        historyIdList.clear();
        Cursor historyCursor = database.getAllHistoryData();
        if (historyCursor.getCount() != 0) {
            historyCursor.moveToFirst();
            do {
                int id = historyCursor.getInt(historyCursor.getColumnIndex(DatabaseClass.KEY_VIDEO_ID));
                historyIdList.add(id);
            } while (historyCursor.moveToNext());
        }
        historyCursor.close();
        // Starting the scan here guarantees it only runs after both id lists are loaded.
        askPermission();
    }

    /**
     * Coming back from another screen (the hidden list, the search, the player) scans again, so
     * videos hidden or unhidden there leave or rejoin the list.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (populateRecyclerView.getStatus() == AsyncTask.Status.FINISHED) {
            populateRecyclerView = new PopulateRecyclerView();
            populateHiddenData();
        }
    }

    /**
     * Persists the column-name-to-index cache as a JSON string under "My_map". Later scans can
     * then reuse the indices without asking the cursor again.
     */
    private void saveMap(ArrayMap<String, Integer> inputMap){
        SharedPreferences pSharedPref = getActivity().getSharedPreferences("MyVariables", Context.MODE_PRIVATE);
        if (pSharedPref != null){
            JSONObject jsonObject = new JSONObject(inputMap);
            String jsonString = jsonObject.toString();
            SharedPreferences.Editor editor = pSharedPref.edit();
            editor.remove("My_map").commit();
            editor.putString("My_map", jsonString);
            editor.commit();
        }
    }

    ///LOAD MAP
    private ArrayMap<String, Integer> loadMap(){
        // Rebuilds the map saved by saveMap; with nothing stored the default "{}" yields an empty
        // map. Any parse or cast exception is caught, and whatever entries were read before it are
        // returned.
        ArrayMap<String, Integer> outputMap = new ArrayMap<>();
        SharedPreferences pSharedPref = getActivity().getSharedPreferences("MyVariables", Context.MODE_PRIVATE);
        try{
            if (pSharedPref != null){
                String jsonString = pSharedPref.getString("My_map", (new JSONObject()).toString());
                JSONObject jsonObject = new JSONObject(jsonString);
                Iterator<String> keysItr = jsonObject.keys();
                while(keysItr.hasNext()) {
                    String key = keysItr.next();
                    Integer value = (Integer) jsonObject.get(key);
                    outputMap.put(key, value);
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return outputMap;
    }

    /**
     * Remembers cursor.getColumnIndex results by column name. Because the map is saved and
     * reloaded across scans, a cached index stays correct only while queries use the same
     * mProjection order. A missing column is cached as -1 like any other result.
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

    /**
     * Any configuration change switches the list to a grid whose span count comes from
     * calculateNoOfColumns, then redraws all rows.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        recyclerView_videos.setLayoutManager(new GridLayoutManager(getActivity(),calculateNoOfColumns(getActivity())));
        if (adapterVideos!=null)
            adapterVideos.notifyDataSetChanged();
    }

    /**
     * Two-pass scan. The first pass builds the models from the MediaStore cursor; the second pass
     * fills in thumbnails and card colours. Both passes run off the main thread, so the lists are
     * changed and the adapter told through runOnUiThread.
     */
    private class PopulateRecyclerView extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
        }

        /**
         * Queries all external videos newest first by DATE_TAKEN, then walks the cursor row by
         * row.
         */
        @Override
        protected String doInBackground(String... strings) {

            mCursor1 = getActivity().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mProjection, null, null, MediaStore.Video.Media.DATE_TAKEN + " DESC");
            // Both lists are cleared on the main thread before refilling, so running a scan again
            // does not duplicate entries. The models are also gathered here for the second pass.
            final ArrayList<ModelVideos> scanned = new ArrayList<>();
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    modelPicturesList.clear();
                    modelVideosArrayList.clear();
                    adapterVideos.notifyDataSetChanged();
                }
            });
            if (mCursor1 != null && mCursor1.moveToFirst()) {
                ColumnIndexCache mColumnCache = new ColumnIndexCache();
                // Replaces the empty cache with the saved one, so indices stored by an earlier
                // scan are reused instead of looked up again.
                mColumnCache.mMap = loadMap(); //retrieve map
                Log.d("kkkk", ""+mColumnCache.mMap.size());

                int id;
                do {
                    id = mCursor1.getInt(mColumnCache.getColumnIndex(mCursor1, MediaStore.Video.Media._ID));
                    // Recorded before the hidden check, so hidden videos still count as present on
                    // the device in onPostExecute.
                    allVideosIdList.add(id);
                    // A hidden video gets no model and no id entry, so it never appears in the
                    // list or the player's id list.
                    if (hiddenIdList.contains(id)) {
                        Log.d("executeddd", "chaina sir");
                    } else {
                        String title;
                        String date_taken;
                        String mime_type;
                        String extension;
                        String duration;
                        long v_size = mCursor1.getLong(mColumnCache.getColumnIndex(mCursor1, MediaStore.Video.Media.SIZE));
                        date_taken = mCursor1.getString(mColumnCache.getColumnIndex(mCursor1, MediaStore.Video.Media.DATE_TAKEN));
                        title = mCursor1.getString(mColumnCache.getColumnIndex(mCursor1, MediaStore.Video.Media.TITLE));
                        mime_type = mCursor1.getString(mColumnCache.getColumnIndex(mCursor1, MediaStore.Video.Media.MIME_TYPE));
                        duration = mCursor1.getString(mColumnCache.getColumnIndex(mCursor1, MediaStore.Video.Media.DURATION));
                        String video_data = mCursor1.getString(mColumnCache.getColumnIndex(mCursor1, MediaStore.Video.Media.DATA));
                        extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mime_type);
                        Log.d("vvideoos",""+duration);
                        // A missing or blank duration becomes "0", which formats as "00:00:00".
                        if (duration == null || duration.trim().equals("")) duration = "0";
                        {
                            // Splits milliseconds into time fields. For example, 3,725,000 ms
                            // gives seconds 3725 % 60 = 5, minutes 62 % 60 = 2 and hours 1, shown
                            // as "01:02:05". Hours wrap at 24, so 25 hours would show as "01".
                            long durationMs = Integer.parseInt(duration);
                            int seconds = (int) ((durationMs / 1000) % 60);
                            int minutes = (int) ((durationMs / (1000 * 60)) % 60);
                            int hours = (int) ((durationMs / (1000 * 60 * 60)) % 24);
                            duration = String.format("%02d", hours) + ":" + String.format("%02d", minutes) + ":" + String.format("%02d", seconds);
                        }
                        String size = bytesToHuman(v_size);
                    // The displayed name is the title plus an extension mapped from the MIME type,
                    // e.g. "video/mp4" gives "mp4". Every item starts with no bitmap and the same
                    // default card colour that the second pass uses when no thumbnail decodes.
                    final ModelVideos video = new ModelVideos(id , size ,0,0, title + "." + extension, date_taken, video_data, null, duration, 13158600,"",mime_type);
                    scanned.add(video);
                        // Each model joins the list on the main thread, where the whole list is
                        // re-sorted and the id list rebuilt, so the rows stay in the chosen order
                        // while they load. Once onDestroy has cancelled the scan, sort could no
                        // longer reach the activity, so nothing is added.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (isCancelled()) return;
                                modelPicturesList.add(video);
                                sort();
                                adapterVideos.notifyDataSetChanged();
                            }
                        });
                    }
                } while (mCursor1.moveToNext());

                // Thumbnails are fetched only after every model exists, so titles appear first and
                // images fill in item by item.
                String path = "";
                Bitmap mBitmap = null;
                for (int z = 0; z < scanned.size(); z++) {
                    // Looks up a stored thumbnail file for this video id; path is reset to ""
                    // whenever no row is found.
                    Cursor thumbCursor = getActivity().getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, thumbColumns, MediaStore.Video.Thumbnails.VIDEO_ID + " = " + scanned.get(z).getId(), null, null);
                    if (thumbCursor != null && thumbCursor.moveToFirst()) {
                        path = thumbCursor.getString(thumbCursor.getColumnIndex(MediaStore.Video.Thumbnails.DATA));
                    } else {
                        path = "";
                    }
                    if (thumbCursor != null) {
                        thumbCursor.close();
                    }

                    // With no stored thumbnail file, MediaStore is asked for a MINI_KIND
                    // thumbnail. Otherwise the stored file is decoded at reduced size.
                    if (path.equals("")) {
                        mBitmap = MediaStore.Video.Thumbnails.getThumbnail(getActivity().getContentResolver(), scanned.get(z).getId(), MediaStore.Video.Thumbnails.MINI_KIND, null);
                    } else {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // A sample size of 16 divides each side by 16, e.g. a 512x384 thumbnail
                        // decodes to 32x24, which is enough for palette colours and small
                        // previews.
                        options.inSampleSize = 16;
                        mBitmap = BitmapFactory.decodeFile(path, options);
                    }

                    // card color: first palette swatch that differs from the primary color
                    int cardColor = 13158600;
                    // The resulting priority is dark vibrant, then dark muted, then muted, light
                    // vibrant, vibrant and light muted, then the primary colour. Any swatch that
                    // equals colorPrimary is treated as absent.
                    if (mBitmap != null && !mBitmap.isRecycled()) {
                        Palette palette = Palette.from(mBitmap).generate();
                        int defaultC = ContextCompat.getColor(getActivity(), R.color.colorPrimary);

                        int vib = palette.getVibrantColor(defaultC);
                        int lvib = palette.getLightVibrantColor(defaultC);
                        int dvib = palette.getDarkVibrantColor(defaultC);
                        int mut = palette.getMutedColor(defaultC);
                        int lmut = palette.getLightMutedColor(defaultC);
                        int dmut = palette.getDarkMutedColor(defaultC);


                       if (dvib != defaultC) {
                            cardColor = dvib;
                        } else if (dmut == defaultC) {
                           if (mut != defaultC) {
                                cardColor = mut;
                            } else if (lvib != defaultC) {
                                cardColor = lvib;
                            } else if (vib != defaultC) {
                                cardColor = vib;
                            } else if (lmut != defaultC) {
                                cardColor = lmut;
                            } else {
                                cardColor = defaultC;
                            }
                        } else {
                            cardColor = dmut;
                        }
                    }

                    // The rows are in the chosen order, not in this loop's, so all are redrawn.
                    scanned.get(z).setBmpPath(path);
                    scanned.get(z).setBmp(mBitmap);
                    scanned.get(z).setCardColor(cardColor);
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapterVideos.notifyDataSetChanged();
                        }
                    });
                }
                // The cache, now holding every index used in this scan, is saved for the next run
                // before being cleared.
                saveMap(mColumnCache.mMap);
                mColumnCache.clear();
                if (mCursor1 != null) {
                    mCursor1.close();
                }
            }
            Log.d("vvideoos",""+ scanned.size());
            return "Executed";
        }

        /**
         * Runs on the main thread after a completed scan. removeAll trims hiddenIdList itself.
         * What remains in each list is ids
         * the database still holds but MediaStore no longer has, and those rows are deleted. For
         * example, hidden {5, 9} and scanned {1, 5} deletes only 9.
         */
        @Override
        protected void onPostExecute(String result) {
            hiddenIdList.removeAll(allVideosIdList);    //RemovingDeletedFromHidden
            historyIdList.removeAll(allVideosIdList);
            for (int g = 0; g < hiddenIdList.size(); g++) {
                database.deleteAHiddenData(hiddenIdList.get(g));
            }
            for (int k = 0; k < historyIdList.size(); k++) {
                database.deleteAHistoryData(historyIdList.get(k));
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

    }

    /**
     * Below Android 6.0, permissions are granted at install, so the scan starts at once. On newer
     * versions both storage permissions must already be granted; otherwise they are requested with
     * code 597 and onRequestPermissionsResult continues.
     */
    public void askPermission() {
        Log.d("execute", "calledd");
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            populateRecyclerView.execute("");
            Log.d("execute", "executedd2");
        }
        else if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            populateRecyclerView.execute("");
            Log.d("execute", "executedd1");
        } else {
            requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 597);
        }
    }
    /**
     * Only grantResults[0], the read permission, decides whether to scan. The status check keeps
     * execute from being called on a task that is still running.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 597: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (populateRecyclerView.getStatus()!= AsyncTask.Status.RUNNING)
                populateRecyclerView.execute("");
                    Log.d("execute", "executedd3");
                } else {
                    Toast.makeText(getActivity(),"Permission was not granted. :(", Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }
    /**
     * Cancelling with interruption stops the background scan from posting more updates through
     * this fragment, and the adapter's action mode is closed before the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        populateRecyclerView.cancel(true);
        adapterVideos.finishActionMode();
        super.onDestroy();
    }
    public void shareFile(boolean isMultiple, ArrayList<ModelVideos> selToShare) {
        Intent share = new Intent();
        if (isMultiple) {
            ArrayList<Uri> arrayList = new ArrayList<>();
            for (int i = 0; i < selToShare.size(); ++i) {
                arrayList.add(Uri.fromFile(new File(selToShare.get(i).getData())));
            }
            share.setAction(Intent.ACTION_SEND_MULTIPLE);
            share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, arrayList);
            share.setType("video/*");
            share.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(Intent.createChooser(share, "Share"));
        } else {
            share.setAction(Intent.ACTION_SEND);
            share.setType(selToShare.get(0).getMimeType());
            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(selToShare.get(0).getData())));
            share.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            getActivity().startActivity(Intent.createChooser(share, "Share"));
        }
    }

    /**
     * The index is read before the model is removed, so the same position can be dropped from the
     * id list and the two lists stay aligned. The redraw is posted to the UI thread so callers on
     * any thread can use it.
     */
    public void justHidden(ModelVideos mVideos) {
        int pos = modelPicturesList.indexOf(mVideos);
        modelPicturesList.remove(mVideos);
        modelVideosArrayList.remove(pos);
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapterVideos.notifyDataSetChanged();
            }

        });
    }

    /**
     * Option positions match the branches in sort: 0 title, 1 length, 2 date ascending, 3 date
     * descending. With nothing saved, position 3 is preselected. Choosing a different option saves
     * it with commit, re-sorts, and closes the dialog.
     */
    public void showSortingDialog(){
        CharSequence sortOptions[] = new CharSequence[]{"Title","Length","Date added(Ascending)","Date added(Descending)"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Sort by");
        builder.setSingleChoiceItems(sortOptions, sharedPreferences.getInt("sortBy",3), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int oldSortBy = sharedPreferences.getInt("sortBy",3);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("sortBy",which);
                editor.commit();
                if (which != oldSortBy){
                    sort();
                }
                alertDialog.dismiss();
            }
        });
        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Sorts modelPicturesList in place by the saved option, then rebuilds modelVideosArrayList so
     * the ids match the new order. An empty list is left alone and triggers no redraw.
     */
    public void sort(){
        if (modelPicturesList.size() != 0) {
            int sortBy = sharedPreferences.getInt("sortBy", 3);
            if (sortBy == 0) {
                Collections.sort(modelPicturesList, new Comparator<ModelVideos>() {
                    @Override
                    public int compare(ModelVideos b1, ModelVideos b2) {
                        // String.compareTo is case-sensitive, so titles starting with capitals
                        // sort before lowercase ones.
                        return b1.getTitle().compareTo(b2.getTitle());
                    }
                });
            } else if (sortBy == 1) {
                Collections.sort(modelPicturesList, new Comparator<ModelVideos>() {
                    @Override
                    public int compare(ModelVideos b1, ModelVideos b2) {
                        // Compares the zero-padded "HH:MM:SS" strings with b2 first, so the
                        // longest videos come first.
                        return b2.getDuration().compareTo(b1.getDuration());
                    }
                });
            } else if (sortBy == 2) {
                Collections.sort(modelPicturesList, new Comparator<ModelVideos>() {
                    @Override
                    public int compare(ModelVideos b1, ModelVideos b2) {
                        // DATE_TAKEN values are compared as strings; videos without one go last.
                        if (b2.getDateTaken() != null && b1.getDateTaken() != null) {
                            return b1.getDateTaken().compareTo(b2.getDateTaken());
                        } else {
                            return Boolean.compare(b1.getDateTaken() == null, b2.getDateTaken() == null);
                        }
                    }
                });
            } else if (sortBy == 3) {
                Collections.sort(modelPicturesList, new Comparator<ModelVideos>() {
                    @Override
                    public int compare(ModelVideos b1, ModelVideos b2) {
                        if (b2.getDateTaken() != null && b1.getDateTaken() != null) {
                            return b2.getDateTaken().compareTo(b1.getDateTaken());
                        } else {
                            return Boolean.compare(b1.getDateTaken() == null, b2.getDateTaken() == null);
                        }
                    }
                });
            }
            modelVideosArrayList.clear();
            for (int i = 0; i < modelPicturesList.size(); i++) {
                modelVideosArrayList.add(modelPicturesList.get(i).getId());
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapterVideos.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Behaviour depends on the Android version. Up to 4.3, each existing file is deleted directly,
     * and each success removes the entry from both lists and the resolver. The toast then reports
     * all, some or none; for example, 2 of 3 deleted gives "Some files could not be deleted." From
     * 5.0, it only makes sure a document tree grant is stored. Versions 4.4 and 4.4W match neither
     * branch.
     */
    public void deleteVidFiles(ArrayList<ModelVideos> svideosList) {
        selToDelete = new ArrayList<>(svideosList);
        int deletedCount = 0;
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            for (int i = 0; i < selToDelete.size(); i++) {
                File fdelete = new File(selToDelete.get(i).getData());
                if (fdelete.exists()) {
                    if (fdelete.delete()) {
                        deletedCount++;
                        Log.d("loggg", "deleted");
                        // The index is taken before removal so the matching id can be dropped at
                        // the same position.
                        int pos = modelPicturesList.indexOf(selToDelete.get(i));
                        modelPicturesList.remove(selToDelete.get(i));
                        modelVideosArrayList.remove(pos);
                        getActivity().getContentResolver().delete(ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, selToDelete.get(i).getId()), null, null);
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adapterVideos.notifyDataSetChanged();
                            }
                        });
                    } else {
                        Log.d("loggg", "nooo fak");
                    }
                } else {
                    Log.d("loggg", "nooo existsssss");
                }
            }
            if (deletedCount == 0){
                Toast.makeText(getActivity(), "No files were deleted.", Toast.LENGTH_SHORT).show();
            }
            else if (deletedCount == selToDelete.size()) {
                Toast.makeText(getActivity(), "Successfully deleted.", Toast.LENGTH_SHORT).show();
            }
            else {
                Toast.makeText(getActivity(), "Some files could not be deleted.", Toast.LENGTH_SHORT).show();
            }
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("sdPermissionURI", Context.MODE_PRIVATE);
            String uriString = sharedPreferences.getString("uri", "");
            // An empty stored string means no tree has been granted yet. The dialog starts the
            // tree picker with request code 42, and onActivityResult saves the result.
            if (uriString.length() == 0) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                alertDialogBuilder.setTitle("Please choose the root directory of your external storage (e.g: usbcard1) on the following screen to grand the app write permission.")
                        .setMessage("Beginning with Android 5.0 Lollipop, it may not be possible to remove or rename files on external storage without granting write permission to the app due to change of Android security policy.")
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), 42);
                            }
                        });
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            } else {
                Toast.makeText(getActivity(),"Deleting... Please wait.", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Stores the chosen tree Uri as a string under "uri" in "sdPermissionURI", so later calls to
     * deleteVidFiles skip the picker dialog.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode,Intent resultData) {
        if (requestCode == 42 && resultCode == Activity.RESULT_OK) {
            Uri treeUri = resultData.getData();
            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("sdPermissionURI", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("uri", treeUri.toString());
            editor.commit();
            Toast.makeText(getActivity(),"Deleting... Please wait.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads a boolean flag from the "Permissioncheck" preferences, false when it was never
     * written; on Android 6.0 and later the menu actions are gated on it.
     */
    public boolean getPermissionCheck(String perName) {
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("Permissioncheck", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(perName, false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main_menu,menu);
        super.onCreateOptionsMenu(menu, inflater);
    }
    /**
     * Shows an input dialog for a stream URL. OK proceeds only when the mobile or Wi-Fi network
     * reports CONNECTED. A URL that passes AllVideos.isValidURL opens VideoViewActivity with
     * "posss" 0 and the URL; otherwise a toast explains the problem. The input dialog is dismissed
     * in every OK path.
     */
    private void networkStreamVideo(final Context context) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        LayoutInflater layoutInflaterAndroid = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = layoutInflaterAndroid.inflate(R.layout.nstream_dialog,null);
        final EditText userInputDialogEditText = (EditText)dialogView.findViewById(R.id.url_edit);

        ((TextView)dialogView.findViewById(R.id.url_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aDialog.dismiss();
            }
        });
        ((TextView)dialogView.findViewById(R.id.url_ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                // Only the mobile and Wi-Fi network types are checked; being connected through any
                // other type leads to the no-connection dialog.
                if ((mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED) || (wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED)) {
                    //we are connected to a network
                    String url = userInputDialogEditText.getText().toString().trim();
                    // Validation uses the AllVideos helper, not this class's own isValidURL,
                    // though both are static checks on the trimmed text.
                    if (AllVideos.isValidURL(url)) {
                        Intent intent = new Intent(context, VideoViewActivity.class);
                        intent.putExtra("posss", 0);
                        intent.putExtra("videoItemurl", url);
                        getActivity().startActivity(intent);
                    }
                    else {
                        Toast.makeText(context,"Video Url Is InValid.", Toast.LENGTH_SHORT).show();
                    }
                    aDialog.dismiss();
                }
                else {
                    android.app.AlertDialog.Builder alertDialog2 = new android.app.AlertDialog.Builder(context);
                    alertDialog2.setTitle("No Internet Connection");
                    alertDialog2.setMessage("Please Turn On Internet Connection To Continue.");
                    alertDialog2.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    android.app.AlertDialog alert = alertDialog2.create();
                    alert.setCancelable(true);
                    alert.show();
                    aDialog.dismiss();
                }
            }
        });
        builder.setView(dialogView);
        builder.setCancelable(true);
        // aDialog is assigned before show, so it is set by the time either button listener can
        // run.
        aDialog = builder.create();
        aDialog.show();
    }
    /**
     * Empty input is rejected before URLUtil.isValidUrl is asked, so that call only sees non-empty
     * text.
     */
    public static boolean isValidURL(String url){
        if (TextUtils.isEmpty(url)){
            return false;
        }
        return URLUtil.isValidUrl(url);
    }
    /**
     * Below Android 6.0, every action runs directly. On newer versions, lock, settings and the
     * all-videos screen require the stored "savepermission" flag and otherwise show the
     * notpermission toast, while network streaming simply does nothing without it. Sorting is
     * never gated. Unknown items return false so other handlers can take them.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_lock:
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    // "changepass" is set to false before PasscodeActivity opens; the same write
                    // is repeated in the Android 6.0 and later branch.
                    SharedPreferences.Editor editor = getActivity().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).edit();
                    editor.putBoolean("changepass", false);
                    editor.commit();
                    startActivity(new Intent(getActivity(), PasscodeActivity.class));
                } else {
                    if (getPermissionCheck("savepermission")) {
                        SharedPreferences.Editor editor = getActivity().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).edit();
                        editor.putBoolean("changepass", false);
                        editor.commit();
                        startActivity(new Intent(getActivity(), PasscodeActivity.class));
                    } else {
                        Toast.makeText(getActivity(), R.string.notpermission, Toast.LENGTH_SHORT).show();
                    }
                }
                return true;
            case R.id.action_network_stream:
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    networkStreamVideo(getContext());
                }
                else {
                    if (getPermissionCheck("savepermission")) {
                        networkStreamVideo(getContext());
                    }
                }
                return true;
            case R.id.action_settings:
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    startActivity(new Intent(getActivity(), SettingActivity.class));
                }
                else {
                    if (getPermissionCheck("savepermission")) {
                        startActivity(new Intent(getActivity(), SettingActivity.class));
                    } else {
                        Toast.makeText(getActivity(), R.string.notpermission, Toast.LENGTH_SHORT).show();
                    }
                }
                return true;
            case R.id.action_sort_by:
                showSortingDialog();
                return true;
            case R.id.action_sss:
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    startActivity( new Intent(getActivity(), AllVideosActivity.class));
                }
                else {
                    if (getPermissionCheck("savepermission")) {
                        startActivity( new Intent(getActivity(), AllVideosActivity.class));
                    } else {
                        Toast.makeText(getActivity(), R.string.notpermission, Toast.LENGTH_SHORT).show();
                    }
                }
                return true;
            default:
                return false;
        }
    }
}
