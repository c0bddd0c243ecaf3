/*
 * Shows the videos kept in the hidden .MyGallery/video folder on external storage and lets the
 * user play, share, inspect, select and unhide them. init scans the folder through
 * getHideVideoFiles, orders the list with the stored sort keys, moves album folders to the front
 * and binds a fresh NewHideVideoAdapter. Pull-to-refresh takes the same path, as does onResume
 * while checkhidevideo is set; a finished unhide reloads through refreshAdapter, which skips the
 * stored sort. Selection lives in the adapter's position map, and BottomMenuHandler shows the
 * bottom bar and sets hasSelection while that map is non-empty. The UnLockVideo task moves each
 * chosen file back to a remembered path with the same name, or else into a backup folder, and adds
 * it to the media store.
 */
package com.video.locker.allvideodownloader.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import org.apache.commons.io.FilenameUtils;
import com.video.locker.allvideodownloader.AppAds;
import com.video.locker.allvideodownloader.DClass.Model_Video;
import com.video.locker.allvideodownloader.DClass.VideoMetaData;
import com.video.locker.allvideodownloader.HideVideo.LoginPreferenceManager;
import com.video.locker.allvideodownloader.HideVideo.Preferences;
import com.video.locker.allvideodownloader.HideVideo.SortingHideVideoCallBack;
import com.video.locker.allvideodownloader.HideVideo.SortingHideVideoDialogue;
import com.video.locker.allvideodownloader.R;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Formatter;
import java.util.Locale;
import java.util.Random;

public class HiddenActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Media ids of the loose video files, appended by getHideVideoFiles in scan order on every
     * scan. It is created fresh only in onCreate and handed to each new adapter.
     */
    public static ArrayList<Integer> integerArrayList;
    /**
     * Read in onResume: while true, each resume rebuilds the whole list through init.
     */
    public static boolean checkhidevideo;
    /**
     * The list the screen shows. Each scan and the sort callback replace it, and getSelected and
     * the share button read it by the positions stored in the selection map.
     */
    public static ArrayList<Model_Video> hideVideo;
    /**
     * Set to the adapter's list on each tap in selection mode and on each long press, then read
     * back by position in the same click handler.
     */
    public static ArrayList<Model_Video> sendHideVideo ;
    /**
     * Written by BottomMenuHandler and read by onBackPressed; being static, it holds the last
     * value any instance wrote.
     */
    public  static boolean hasSelection;

    public String folderPath;
    public Preferences preferences;
    public RecyclerView hidevideorView;
    public SwipeRefreshLayout refresh_all_video;
    public ProgressDialog progressDialog;
    public NewHideVideoAdapter newHideVideoAdapter;
    /**
     * Whatever list the sorting dialogue hands to this callback becomes hideVideo; init and the
     * sort menu both pass this same callback.
     */
    private SortingHideVideoCallBack sortingHideVideoCallBack = pathlist -> hideVideo = pathlist;
    private RelativeLayout hintNoHideVideoLayout;
    LinearLayout bottom_main_layout, all_select_layout, unhide_layout, share_layout;
    /**
     * Counter behind selectSingleVideo: it goes up when a row's isSelected flag turns on and down
     * when it turns off, and at zero or below single selection ends. It is kept apart from the
     * adapter's position map.
     */
    private int countSelected = 0;
    public boolean isSelectAll = false;
    boolean isSingleSelection = false;
    /**
     * While true, a tap on a row toggles its selection; while false, a tap plays the video.
     * selectView, removeSelection, init on an empty list and the unhide task all write it.
     */
    boolean multi_select_flag =false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hidden);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_nHidden);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.nhidden);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        preferences = new Preferences(HiddenActivity.this);
        // Created before init because getHideVideoFiles appends to it during the first scan.
        integerArrayList = new ArrayList<Integer>();
        hidevideorView = (RecyclerView) findViewById(R.id.rAll_hide_Video);
        hidevideorView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        refresh_all_video = (SwipeRefreshLayout) findViewById(R.id.sLayout_hide_video);
        refresh_all_video.setOnRefreshListener(this);
        hintNoHideVideoLayout = (RelativeLayout) findViewById(R.id.hintNoHideVideoLayout);

        bottom_main_layout = (LinearLayout) findViewById(R.id.bMain_hide_video);
        all_select_layout = (LinearLayout) findViewById(R.id.all_select_layout_hide_video);
        unhide_layout = (LinearLayout) findViewById(R.id.unhide_layout_hide_video);
        share_layout = (LinearLayout) findViewById(R.id.share_layout_hide_video);
        init();
        AppAds.displayAdmobInterAd(this);

    }

    /**
     * Rebuilds the screen from disk: scan, choose between the list and the empty-state hint, sort
     * by the stored keys, put albums first, then bind a new adapter.
     */
    public void  init() {
        hideVideo = getHideVideoFiles();
        if (hideVideo.size() >= 1) {
            hintNoHideVideoLayout.setVisibility(View.GONE);
            hidevideorView.setVisibility(View.VISIBLE);
        } else {
            hidevideorView.setVisibility(View.GONE);
            // With no rows there is nothing to select, so selection mode is switched off.
            multi_select_flag = false;
            hintNoHideVideoLayout.setVisibility(View.VISIBLE);
        }
        // The dialogue seeds the default sort keys on first use, so it is made before they are read.
        SortingHideVideoDialogue sortingHideVideoDialogue = new SortingHideVideoDialogue(getApplicationContext(), hideVideo, sortingHideVideoCallBack);
        String sortingName = LoginPreferenceManager.GetStringData(HiddenActivity.this, SortingHideVideoDialogue.SortingName);
        String sortingType = LoginPreferenceManager.GetStringData(HiddenActivity.this, SortingHideVideoDialogue.SortingType);
        sortingHideVideoDialogue.Sorting(sortingName, sortingType);

        // Runs after the stored sort, so albums come first while each group keeps the chosen
        // order.
        getFirstHiddenAlbum();
        // A new adapter starts with an empty selection map, so any earlier highlights are dropped.
        newHideVideoAdapter = new NewHideVideoAdapter(getApplicationContext(), hideVideo, integerArrayList, HiddenActivity.this);
        hidevideorView.setAdapter(newHideVideoAdapter);
        refresh_all_video.setRefreshing(false);

        onBottomMenuClickEvent();
        // With the fresh empty map this hides the bottom bar and clears hasSelection.
        BottomMenuHandler();
    }

    /**
     * The highlighted rows: the adapter's position map, which the highlight, select all and
     * removeSelection use too.
     */
    public ArrayList<Model_Video> getSelected() {
        ArrayList<Model_Video> selectedData = new ArrayList<Model_Video>();
        SparseBooleanArray selected = newHideVideoAdapter.getSelectedIds();
        for (int i = 0; i < selected.size(); i++) {
            // SparseBooleanArray keeps its keys in ascending order, so the result follows list
            // order; e.g. highlighted positions 4 and 1 give row 1 then row 4.
            selectedData.add(hideVideo.get(selected.keyAt(i)));
        }
        return selectedData;
    }

    /**
     * Asks for confirmation and on Yes starts UnLockVideo on the given rows. Taking a list lets
     * the row menu (one video) and the bottom bar (all highlighted rows) share this path.
     */
    public void unlockVideoDialog(final ArrayList<Model_Video> videos) {
        AlertDialog.Builder builder = new AlertDialog.Builder(HiddenActivity.this);
        builder.setTitle(" Unlock Video ");
        builder.setMessage("Are you sure you want to unlock video?");

        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, int which) {
                isSelectAll = false;
                isSingleSelection = false;

                UnLockVideo unLockVideo = new UnLockVideo(videos);
                unLockVideo.execute();
                dialog.dismiss();
                // The task runs in the background, so this toast and the notify below come before
                // the files have moved; the reloaded list arrives later through refreshAdapter.
                Toast.makeText(getApplicationContext(), "Successfully UnHide Video", Toast.LENGTH_LONG).show();
                Random rand = new Random();
                // nextInt(2) yields 0 or 1, so the interstitial shows on about half of the
                // confirmed unhides.
                int r = rand.nextInt(2);
                Log.d("r---","r numbver - "+r);
                if (r==0){
                    AppAds.displayAdmobInterAd(HiddenActivity.this);

                }
                newHideVideoAdapter.notifyDataSetChanged();
            }


        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Flips the model's own isSelected flag at position and keeps countSelected in step; e.g.
     * selecting two rows and then deselecting one leaves the count at 1. When it falls to zero,
     * single selection and select-all both end.
     */
    public void selectSingleVideo(ArrayList<Model_Video> videos, int position) {
        isSingleSelection = true;
        videos.get(position).isSelected = !videos.get(position).isSelected;
        if (videos.get(position).isSelected) {
            countSelected++;

        } else {
            countSelected--;
        }
        if (countSelected <= 0) {
            isSingleSelection = false;
            isSelectAll = false;
            // Leaving selection mode here means the next tap plays a video instead of selecting
            // it.
            hideView();

        }
        newHideVideoAdapter.notifyDataSetChanged();

    }

    public void visibleView() {
        multi_select_flag = true;
    }

    private void hideView() {
        multi_select_flag = false;

    }


    /**
     * Reloads and rebinds like init, but skips the stored sort and the empty-state hint. It is
     * called from the unhide task's background thread, so the work is posted to the UI thread,
     * where views may be touched; the folder scan and metadata reads run there too.
     */
    public void refreshAdapter() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideVideo = getHideVideoFiles();
                getFirstHiddenAlbum();
                newHideVideoAdapter = new NewHideVideoAdapter(getApplicationContext(), hideVideo, integerArrayList, HiddenActivity.this);
                hidevideorView.setAdapter(newHideVideoAdapter);
                refresh_all_video.setRefreshing(false);
                onBottomMenuClickEvent();
                BottomMenuHandler();
            }
        });
    }

    /**
     * Unhides the given rows off the UI thread and shows a spinner that cannot be cancelled, from
     * onPreExecute until onPostExecute. It writes the activity's shared progressDialog field.
     */
    public class UnLockVideo extends AsyncTask<Void, Void, Void> {

        /**
         * This starts true and is set false only when a stored original path matches the file
         * name and the file is moved back there.
         */
        private boolean isRecover = true;
        ArrayList<Model_Video> patharraylist = new ArrayList<>();

        public UnLockVideo(ArrayList<Model_Video> videos) {
            this.patharraylist = videos;
        }


        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(HiddenActivity.this);
            progressDialog.setMessage("Loading...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            // The isFinishing check keeps the dialog from being shown on an activity that is
            // closing.
            if ((progressDialog != null) && (!isFinishing())) {
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                    Log.d("SSSSSS=====>", "===Show===");
                }


            }

        }

        @Override
        public Void doInBackground(Void... params) {
            Log.d("SSSSSS=====>", "---000---");
            ArrayList<String> oldList = new ArrayList<String>();
            // Original locations of hidden files, stored as a string list under oldPath and
            // matched to vault files by file name alone.
            oldList = preferences.getListString("oldPath");
            for (int k = 0; k < patharraylist.size(); k++) {
                Log.d("UUUUUU--->>>", "---111---");
                // An album row carries its first file's path, so for such a row this moves only
                // that one file.
                File newData = new File(patharraylist.get(k).getStr_path());
                String name = newData.getName();
                // Reset for each file, so one file's match does not skip the backup move for the
                // next.
                isRecover = true;
                for (int f = 0; f < oldList.size(); f++) {
                    Log.d("UUUUUU--->>>", "---222---");
                    File oldData = new File(oldList.get(f));
                    String nameOld = oldData.getName();
                    // A failed move back, say into a folder that is gone, keeps the file for the
                    // backup move below.
                    if (name.equals(nameOld) && newData.renameTo(oldData)) {
                        Log.d("UUUUUU--->>>", "---333---");
                        isRecover = false;
                        // The matched entry is dropped and the list is saved at once, so a file
                        // already returned is not matched again on a later unhide. After the move,
                        // newData no longer exists at its vault path, so later entries with the
                        // same name cannot move it again.
                        oldList.remove(f);
                        preferences.putListString("oldPath", oldList);
                        ContentValues values = new ContentValues();
                        // Only names ending in .mp4, .3gp or .mkv, all lower case or all upper
                        // case, get a media store row; e.g. clip.Mp4 matches none, so it is moved
                        // but not registered.
                        if (nameOld.endsWith(".mp4") || nameOld.endsWith(".MP4") || nameOld.endsWith(".3gp")
                                || nameOld.endsWith(".3GP") || nameOld.endsWith(".mkv") || nameOld.endsWith(".MKV")) {
                            Log.d("UUUUUU--->>>", "---444---");
                            newData.delete();
                            // The row points the media store at the restored path, so the video is
                            // indexed there again.
                            values.put(MediaStore.Video.Media.DATA, oldData.getPath());
                            Uri path = Uri.parse(oldData.getPath());
                            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                            String str_duration = null;
                            try {

                                mediaMetadataRetriever.setDataSource(getApplicationContext(), path);
                                str_duration = mediaMetadataRetriever
                                        .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // A failed read leaves str_duration null, and the row is inserted
                            // without a duration.
                            values.put(MediaStore.Video.Media.DURATION, str_duration);
                            values.put(MediaStore.Video.Media.MIME_TYPE, "video");
                            values.put(MediaStore.Video.Media.DATE_ADDED, System.currentTimeMillis());
                            values.put(MediaStore.Video.Media.DATE_TAKEN, System.currentTimeMillis());
                            getContentResolver().insert(
                                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                    values);
                        }

                    }
                }
                // No stored path matched, or every matching move failed. The file then goes into a
                // Gallery Backup folder at the storage root and keeps its name; e.g. clip.mp4
                // becomes Gallery Backup/clip.mp4.
                if (isRecover) {
                    Log.d("UUUUUU--->>>", "---555---");
                    String fname = String.valueOf(Environment
                            .getExternalStorageDirectory());

                    File file = new File(fname
                            + "/Gallery Backup");
                    if (!file.exists()) {
                        Log.d("UUUUUU--->>>", "---666---");
                        // mkdirs also creates any missing parents. Its result is not checked, so a
                        // failed create shows up only as a failed rename, which keeps the file in
                        // the vault.
                        file.mkdirs();
                    }
                    File myNewFile = new File(file + "/" + name);

                    // If this move fails too, the file stays in the vault, no media store row is
                    // added, and the loop goes on to the next file.
                    if (!newData.renameTo(myNewFile)) continue;
                    newData.delete();
                    ContentValues values = new ContentValues();
                    if (name.endsWith(".mp4") || name.endsWith(".MP4") || name.endsWith(".3gp")
                            || name.endsWith(".3GP") || name.endsWith(".mkv") || name.endsWith(".MKV")) {
                        values.put(MediaStore.Video.Media.DATA, myNewFile.getPath());
                        Log.d("UUUUUU--->>>", "---777---");
                        Uri path = Uri.parse(myNewFile.getPath());
                        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                        String str_duration = null;
                        // As above, a failed metadata read leaves the row without a duration.
                        try {
                            mediaMetadataRetriever.setDataSource(getApplicationContext(), path);
                            str_duration = mediaMetadataRetriever
                                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        values.put(MediaStore.Video.Media.DURATION, str_duration);
                        values.put(MediaStore.Video.Media.MIME_TYPE, "video/*");
                        values.put(MediaStore.Video.Media.DATE_ADDED, System.currentTimeMillis());
                        values.put(MediaStore.Video.Media.DATE_TAKEN, System.currentTimeMillis());
                        getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);

                    }
                }
            }
            // Posts the reload to the UI thread; files that were moved no longer appear in the
            // rescanned list.
            refreshAdapter();
            // Written from the background thread; selection mode is off after an unhide.
            multi_select_flag = false;

            return null;

        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Log.d("SSSSSS====>", "===Dismiss===");
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

        }


    }


    /**
     * Collections.sort is stable, so this moves every album row (isDirectory true) ahead of every
     * file row and keeps each group's existing order; e.g. fileA, albumX, fileB, albumY becomes
     * albumX, albumY, fileA, fileB.
     */
    public void getFirstHiddenAlbum() {
        Collections.sort(hideVideo, new Comparator<Model_Video>() {
            public int compare(Model_Video o1, Model_Video o2) {
                return Boolean.compare(o2.isDirectory, o1.isDirectory);
            }
        });
    }

    /**
     * Builds the rows from one level of the vault folder. Each non-empty subfolder becomes one
     * album row holding its files, and each video file directly in the folder becomes a file row
     * with its duration. Rows come in listFiles order, which has no set order, so callers sort
     * afterwards.
     */
    public ArrayList<Model_Video> getHideVideoFiles() {
        Log.d("kkkkk:::===>", "---000---");
        preferences = new Preferences(HiddenActivity.this);
        ArrayList<Model_Video> mainresult = new ArrayList<Model_Video>();
        ArrayList<Model_Video> result = new ArrayList<Model_Video>();
        Model_Video item = null;

        File rootFile = new File(Environment.getExternalStorageDirectory() + File.separator + ".MyGallery/video/");
        // listFiles returns null when the folder is missing or cannot be read, which yields an
        // empty list.
        File[] files = rootFile.listFiles();

        if (files != null) {
            Log.d("kkkkk:::===>", "---111---");
            for (File file : files) {
                if (file != null) {
                    Log.d("kkkkk:::===>", "---222---");
                    if (file.isDirectory()) {
                        Log.d("kkkkk:::===>", "---333---");
                        item = new Model_Video();
                        String lastName = file.getPath().substring(file.getPath().lastIndexOf("/") + 1);
                        result = new ArrayList<Model_Video>();
                        // Every entry in the subfolder is taken, whatever its type or extension,
                        // and none gets a duration.
                        for (File subFile : file.listFiles()) {
                            Log.d("kkkkk:::===>", "---444---");
                            String parentPath = subFile.getParent();
                            String lastPathName = subFile.getPath().substring(subFile.getPath().lastIndexOf("/") + 1);
                            Model_Video model_video = new Model_Video();
                            model_video.isDirectory = false;
                            model_video.str_title = lastPathName;
                            model_video.str_fpath = parentPath;
                            model_video.str_path = subFile.getPath();
                            model_video.isSelected = false;
                            result.add(model_video);
                        }

                        // An album row uses the folder's name and path and takes its first file's
                        // path, which supplies its thumbnail, its size and what unhide moves. It
                        // has no duration.
                        if (result.size() > 0) {
                            Log.d("kkkkk:::===>", "---555---");
                            item.setSubFile(result);
                            item.isDirectory = true;
                            item.str_title = lastName;
                            item.str_fpath = file.getPath();
                            item.str_path = result.get(0).str_path;
                            item.isSelected = false;
                            mainresult.add(item);

                        } else {
                            Log.d("kkkkk:::===>", "---6666---");
                            // A subfolder with no entries is removed from disk instead of listed.
                            file.delete();
                        }
                    } else {
                        Log.d("kkkkk:::===>", "---777---");
                        String lastPathName = file.getPath().substring(file.getPath().lastIndexOf("/") + 1);
                        File parentFolder = new File(file.getParent());
                        String lastName = parentFolder.getPath().substring(parentFolder.getPath().lastIndexOf("/") + 1);
                        // Loose files are listed only with these six endings; any other file in
                        // the vault root is skipped and adds no id.
                        if (lastPathName.endsWith(".mp4") || lastPathName.endsWith(".MP4") || lastPathName.endsWith(".3gp")
                                || lastPathName.endsWith(".3GP") || lastPathName.endsWith(".mkv") || lastPathName.endsWith(".MKV")) {
                            Model_Video video = new Model_Video();

                            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                            String duration = null;
                            // The plain path is parsed as a URI with no scheme; if the read fails,
                            // duration stays null.
                            try {
                                retriever.setDataSource(getApplicationContext(), Uri.parse(file.getPath()));
                                duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                            video.str_title = lastPathName;
                            video.str_path = file.getPath();
                            video.str_duration = duration;
                            video.str_fpath = parentFolder.getPath();
                            Log.d("kkkkk:::===>", "---777---Name-" + lastPathName);
                            Log.d("kkkkk:::===>", "---777---Path-" + file.getPath());
                            Log.d("kkkkk:::===>", "---777---Time-" + duration);
                            Log.d("kkkkk:::===>", "---777---FPath-" + parentFolder.getPath());
                            video.isDirectory = false;
                            video.isSelected = false;
                            mainresult.add(video);
                            // The ids are collected in the same order the files are added to
                            // mainresult.
                            integerArrayList.add(video.getId());

                            Log.d("devlog", ""+integerArrayList.size());
                        }
                    }
                }
            }
        }
        return mainresult;
    }

    /**
     * Binds rows of al_video and tracks highlighted rows in mSelectedItemsIds, keyed by adapter
     * position. Its click handlers call back into the activity to select, play and unhide rows and
     * to refresh the bottom bar.
     */
    public class NewHideVideoAdapter extends RecyclerView.Adapter<NewHideVideoAdapter.ViewHolder> {
        ArrayList<Model_Video> al_video;
        ArrayList<Integer> arrayListInt;
        Context context;
        HiddenActivity hiddenActivity;
        Model_Video modelVideo;
        AlertDialog alert_Detail = null;
        int menuPosition;
        /**
         * Maps position to true for each highlighted row. Unselected positions are deleted, never
         * stored as false, so size() is the number of highlighted rows.
         */
        SparseBooleanArray mSelectedItemsIds;

        public NewHideVideoAdapter(Context context, ArrayList<Model_Video> al_video, ArrayList<Integer> arrayListInt
                , HiddenActivity hiddenActivity) {
            this.al_video = al_video;
            this.context = context;
            this.hiddenActivity = hiddenActivity;
            // Every adapter begins with an empty map, so a rebuild drops all highlights.
            mSelectedItemsIds = new SparseBooleanArray();
            this.arrayListInt = arrayListInt;

        }

        // Create new views (invoked by the layout manager)
        @Override
        public NewHideVideoAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_all_videos, viewGroup, false);
            return new ViewHolder(itemView);


        }

        @Override
        public void onBindViewHolder(final NewHideVideoAdapter.ViewHolder viewHolder, final int i) {
            // The thumbnail is decoded from the file itself at 200 by 200 and cropped to fill,
            // with white shown until it loads.
            Glide.with(context)
                    .load(Uri.fromFile(new File(al_video.get(i).getStr_path())))
                    .placeholder(R.color.white)
                    .override(200, 200)
                    .crossFade()
                    .centerCrop()
                    .into(viewHolder.iv_image);
            viewHolder.video_fName.setText(al_video.get(i).getStr_title());
            try {
                // Album rows and failed reads have a null duration. Long.parseLong then throws,
                // the exception is swallowed, and the duration text keeps whatever it held before.
                viewHolder.video_fDuration.setText(getDuration(Long.parseLong(al_video.get(i).getStr_duration())));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The size is read from disk at every bind; for an album row it is the first file's
            // size.
            viewHolder.video_fSize.setText(humanReadableByteCount(new File(al_video.get(i).getStr_path()).length()));
            viewHolder.select_layout.setVisibility(View.GONE);
            final boolean isSelected = mSelectedItemsIds.get(i);
            if (isSelected) {
                viewHolder.select_layout.setVisibility(View.VISIBLE);

            } else {
                viewHolder.select_layout.setVisibility(View.GONE);

            }
            viewHolder.rl_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // In selection mode a tap toggles this row's highlight; outside it, the tap
                    // opens the player.
                    if (multi_select_flag) {


                        toggleSelection(i);
                        sendHideVideo = al_video;
                        Log.d("HHHH----", "-Item Click-");
                        if (!isSingleSelection) {
                            String selectedPath = sendHideVideo.get(i).getStr_path();
                            String extension = selectedPath.substring(selectedPath.lastIndexOf("."));
                            if (selectedPath.endsWith(".mp4") || selectedPath.endsWith(".MP4") || selectedPath.endsWith(".3gp") || selectedPath.endsWith(".3GP") || selectedPath.endsWith(".mkv") || selectedPath.endsWith(".MKV")) {
                            }

                        } else {
                            // Once a long press has started single selection, taps also flip the
                            // model flag through selectSingleVideo.
                            folderPath = sendHideVideo.get(i).getStr_path();
                            visibleView();
                            selectSingleVideo(sendHideVideo, i);
                        }
                    } else {
                        // Stores shuffle as off in the shared preferences before the player opens.
                        setShuffleVideoPlay("shufflevideoplay", false);
                        // Vault files have no media ids, so the player gets their paths.
                        Intent intent = new Intent(context, VideoViewActivity.class);
                        intent.putExtra("videoItem", al_video.get(i).getStr_path());
                        intent.putExtra("videoList", al_video);
                        // posss is the tapped index into the videoList extra.
                        intent.putExtra("posss", i);
                        hiddenActivity.startActivity(intent);
                    }
                }
            });
            viewHolder.rl_select.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    // A long press highlights the row in the position map, flips its model flag
                    // and enters selection mode, so later taps toggle rows instead of playing
                    // them.
                    toggleSelection(i);
                    sendHideVideo = al_video;
                    folderPath = sendHideVideo.get(i).getStr_fpath();
                    visibleView();
                    selectSingleVideo(sendHideVideo, i);

                    return true;
                }
            });

            viewHolder.mOtherMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewHolder.showVideoFolderMorePopup(v, i);
                }

            });
        }

        @Override
        public int getItemCount() {
            return al_video.size();
        }


        public class ViewHolder extends RecyclerView.ViewHolder implements PopupMenu.OnMenuItemClickListener {
            ImageView iv_image;
            TextView video_fName, video_fDuration, video_fSize;
            View mPopMenu;
            ImageView mOtherMenu;
            RelativeLayout rl_select;
            FrameLayout select_layout;

            public ViewHolder(View itemView) {
                super(itemView);
                iv_image = itemView.findViewById(R.id.video_img_all_Videos);
                rl_select = itemView.findViewById(R.id.mainlayout_all_Videos);
                video_fName = itemView.findViewById(R.id.video_name_all_Videos);
                video_fDuration = itemView.findViewById(R.id.video_duration_all_Videos);
                video_fSize = itemView.findViewById(R.id.size_all_Videos);
                mPopMenu = itemView.findViewById(R.id.view_all_Videos);
                mOtherMenu = itemView.findViewById(R.id.menu_more_Videos);
                select_layout = (FrameLayout) itemView.findViewById(R.id.selection_bg_all_video);

            }

            /**
             * The popup is anchored to the row's mPopMenu view rather than the clicked icon, and
             * menuPosition records the row its actions apply to. That field is shared by all
             * holders, so it holds the row of the last popup opened.
             */
            public void showVideoFolderMorePopup(View view, int position) {
                PopupMenu popup = new PopupMenu(new ContextThemeWrapper(view.getContext(), R.style.MyPopupMenu), mPopMenu);
                popup.inflate(R.menu.hpopmenu);
                popup.setOnMenuItemClickListener(this);
                popup.show();
                menuPosition = position;
            }

            @Override
            public boolean onMenuItemClick(MenuItem item) {

                switch (item.getItemId()) {

                    // Same launch as a plain tap, but for the row the popup was opened on.
                    case R.id.hv_play:

                        Log.d("kkk--->", "Path---" + al_video.get(menuPosition).getStr_path());

                        setShuffleVideoPlay("shufflevideoplay", false);
                        Intent playIntent = new Intent(context, VideoViewActivity.class);
                        playIntent.putExtra("videoItem", al_video.get(menuPosition).getStr_path());
                        playIntent.putExtra("videoList", al_video);
                        playIntent.putExtra("posss", menuPosition);
                        hiddenActivity.startActivity(playIntent);
                        break;
                    // Asks to confirm, then unlocks this row alone.
                    case R.id.hv_unhide:
                        folderPath = al_video.get(menuPosition).getStr_fpath();
                        unlockVideoDialog(new ArrayList<>(Collections.singletonList(al_video.get(menuPosition))));
                        break;


                    case R.id.hv_detail:
                        try {
                            // The chosen row is left in modelVideo, which MediaMetaDataTask reads
                            // in the background and again when it fills the dialog.
                            modelVideo = al_video.get(menuPosition);
                            MediaMetaDataTask mediaMetaDataTask = new MediaMetaDataTask();
                            mediaMetaDataTask.execute();


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;


                    case R.id.hv_share:
                        share_Video(al_video.get(menuPosition).getStr_path());

                }
                return false;
            }


        }

        /**
         * Reads a file's duration, MIME type, title and dimensions in the background, then shows
         * them with its size, path and extension in a details dialog. Any exception before the
         * result is built gives null, and then no dialog appears.
         */
        class MediaMetaDataTask extends AsyncTask<Void, Void, VideoMetaData> {

            @Override
            public VideoMetaData doInBackground(Void... voids) {
                MediaMetadataRetriever mediaMetadataRetriever = null;

                VideoMetaData videoMetaData;
                try {
                    mediaMetadataRetriever = new MediaMetadataRetriever();
                    mediaMetadataRetriever.setDataSource(modelVideo.getStr_path());
                    String duration = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    String mimeType = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
                    String title = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
                    String width = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                    String height = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                    // The duration must be present and numeric: a missing key gives null, parseInt
                    // throws, and the task returns null. E.g. 65000 becomes 01:05.
                    duration = getDuration(Integer.parseInt(duration));
                    // Dimension text is shown as "height X width"
                    String dimension = height != null && width != null ? height + " X " + width : null;


                    long fileSize = new File(modelVideo.getStr_path()).length();


                    Log.d("llllkkk---", "---path---" + modelVideo.getStr_path());
                    Log.d("llllkkk---", "---Title---" + title);
                    Log.d("llllkkk---", "---Size---" + humanReadableByteCount(fileSize));
                    Log.d("llllkkk---", "---Dur---" + duration);

                    videoMetaData = new VideoMetaData(duration, title, mimeType, dimension, humanReadableByteCount(fileSize));

                } catch (Exception e) {
                    return null;
                }
                try {
                    mediaMetadataRetriever.release();
                } catch (Exception e) {

                }
                return videoMetaData;
            }

            @Override
            public void onPostExecute(VideoMetaData videoMetaData) {
                if (videoMetaData != null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(HiddenActivity.this);
                    LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                    View dialogLayout = inflater.inflate(R.layout.vdetaildialog, null);
                    TextView textCancel = (TextView) dialogLayout.findViewById(R.id.vDialog_Cancel);
                    textCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // alert_Detail is assigned below before the dialog is shown, so it is
                            // set by the time Cancel can be tapped.
                            alert_Detail.dismiss();

                        }
                    });
                    builder.setView(dialogLayout);
                    TextView title = (TextView) dialogLayout.findViewById(R.id.vDialog_Fname);
                    title.setText(modelVideo.getStr_title());
                    TextView duration = (TextView) dialogLayout.findViewById(R.id.vDialog_Duration);
                    duration.setText(videoMetaData.getVideoDuration());

                    TextView location = (TextView) dialogLayout.findViewById(R.id.vDialog_Location);
                    location.setText(modelVideo.getStr_path());
                    TextView size = (TextView) dialogLayout.findViewById(R.id.vDialog_Size);
                    size.setText(videoMetaData.getFileSize());
                    TextView format = (TextView) dialogLayout.findViewById(R.id.vDialog_Format);
                    // The format is the text after the last dot of the path, e.g. mp4 for
                    // clip.mp4.
                    format.setText(FilenameUtils.getExtension(modelVideo.getStr_path()));
                    TextView resolution = (TextView) dialogLayout.findViewById(R.id.vDialog_resol);
                    // Null when either dimension was missing.
                    resolution.setText(videoMetaData.getVideoDimension());

                    builder.setCancelable(true);
                    alert_Detail = builder.create();
                    alert_Detail.show();
                }

            }
        }


        /**
         * Sends one file as a file Uri to a chooser of apps that accept video.
         */
        public void share_Video(String path) {

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("video/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            hiddenActivity.startActivity(Intent.createChooser(shareIntent, "Share Video !!!"));

        }


        public SparseBooleanArray getSelectedIds() {
            return mSelectedItemsIds;
        }

        /**
         * A new empty map clears all highlights and leaves selection mode. BottomMenuHandler()
         * then hides the bottom bar.
         */
        public void removeSelection() {
            mSelectedItemsIds = new SparseBooleanArray();
            notifyDataSetChanged();
            multi_select_flag = false;
            hiddenActivity.BottomMenuHandler();

        }

        /**
         * Flips one position; a position absent from the map reads as false, so it becomes
         * selected.
         */
        public void toggleSelection(int position) {
            selectView(position, !mSelectedItemsIds.get(position));
        }

        /**
         * Adds or removes a position, redraws every row, and keeps selection mode on only while
         * something is selected; e.g. deselecting the last highlighted row sets the flag back to
         * false. The activity's bottom bar is updated after each call.
         */
        public void selectView(int position, boolean value) {
            if (value)
                mSelectedItemsIds.put(position, value);
            else
                mSelectedItemsIds.delete(position);
            notifyDataSetChanged();

            if (!multi_select_flag) {
                multi_select_flag = true;
            }
            if (getSelectedCount() <= 0) {
                multi_select_flag = false;
            }
            hiddenActivity.BottomMenuHandler();

        }

        public int getSelectedCount() {
            return mSelectedItemsIds.size();
        }


        /**
         * Scales by powers of 1024, picks the largest unit whose value is strictly above 1 and
         * shows one decimal. E.g. 1536 bytes give 1.5 KB, while exactly 1024 bytes give 1024.0 B
         * because 1.0 is not above 1.
         */
        public String humanReadableByteCount(long bytes) {
            double k = bytes / 1024.0;
            double m = ((bytes / 1024.0) / 1024.0);
            double g = (((bytes / 1024.0) / 1024.0) / 1024.0);
            double t = ((((bytes / 1024.0) / 1024.0) / 1024.0) / 1024.0);

            DecimalFormat dec = new DecimalFormat("0.0");
            if (t > 1) {
                return dec.format(t).concat(" TB");
            } else if (g > 1) {
                return dec.format(g).concat(" GB");
            } else if (m > 1) {
                return dec.format(m).concat(" MB");
            } else if (k > 1) {
                return dec.format(k).concat(" KB");
            }
            return dec.format(bytes).concat(" B");
        }


        /**
         * Formats milliseconds as mm:ss, or as h:mm:ss once an hour is reached; e.g. 65000 gives
         * 01:05 and 3725000 gives 1:02:05.
         */
        public String getDuration(long millis) {
            // Zero, negative values and anything of a full day or more all show as 00:00.
            if (millis <= 0 || millis >= 24 * 60 * 60 * 1000) {
                return "00:00";
            }
            long seconds = millis / 1000;
            int s = (int) (seconds % 60);
            int m = (int) ((seconds / 60) % 60);
            int h = (int) (seconds / 3600);
            // The default locale decides how the digits are written.
            Formatter formatter = new Formatter(new StringBuilder(), Locale.getDefault());
            return h > 0 ? formatter.format("%d:%02d:%02d", h, m, s).toString()
                    : formatter.format("%02d:%02d", m, s).toString();
        }
    }

    /**
     * Wires the three bottom bar buttons: select all, unhide and share. It runs again on every
     * rebuild.
     */
    public void onBottomMenuClickEvent() {
        all_select_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Select all works as a toggle: when every row is already highlighted, it clears
                // them all.
                if (newHideVideoAdapter.getSelectedCount() == hideVideo.size()) {
                    newHideVideoAdapter.removeSelection();
                } else {
                    // Each selectView call redraws the list and refreshes the bottom bar, so
                    // selecting n rows means n full redraws.
                    for (int i = 0; i < hideVideo.size(); i++) {
                        newHideVideoAdapter.selectView(i, true);
                        final boolean isSelected = newHideVideoAdapter.getSelectedCount() > 0;
                        if (isSelected && bottom_main_layout.getVisibility() == View.GONE) {
                            bottom_main_layout.setVisibility(View.VISIBLE);
                        } else if (!isSelected && bottom_main_layout.getVisibility() == View.VISIBLE) {
                            bottom_main_layout.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });

        unhide_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The unhide action takes the highlighted rows.
                ArrayList<Model_Video> selected = getSelected();
                if (selected.size()>0){
                    unlockVideoDialog(selected);
                }
                else {Toast.makeText(getApplicationContext(), "Select Video", Toast.LENGTH_LONG).show();
                }
            }
        });

        share_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SparseBooleanArray sparseBooleanArray = newHideVideoAdapter.getSelectedIds();
                int len = sparseBooleanArray.size();
                int[] positions = new int[len];
                ArrayList<Model_Video> paths = new ArrayList<>();
                StringBuilder selectedIds = new StringBuilder();
                // The keys of the selection map are positions in hideVideo. Only entries with a
                // true value are copied, so positions[] holds them.
                for (int i = 0; i < sparseBooleanArray.size(); i++) {
                    if (sparseBooleanArray.valueAt(i)) {
                        positions[i] = sparseBooleanArray.keyAt(i);
                        selectedIds.append(sparseBooleanArray.keyAt(i)).append(":");
                        paths.add(hideVideo.get(positions[i]));
                    }
                }

                // ACTION_SEND_MULTIPLE carries the files as a list of file Uris under
                // EXTRA_STREAM.
                Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                shareIntent.setType("video/*");
                ArrayList<Uri> files = new ArrayList<Uri>();
                for (int i = 0; i < len; i++) {
                    files.add(Uri.fromFile(new File(hideVideo.get(positions[i]).getStr_path())));
                    // Each pass stores the same list object, so once the loop ends the extra holds
                    // every Uri.
                    shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
                }
                startActivity(Intent.createChooser(shareIntent, "share Video!"));

                // The selection is cleared as the chooser opens, whatever the user picks there.
                newHideVideoAdapter.removeSelection();
                BottomMenuHandler();
            }
        });
    }

    /**
     * hasSelection records whether any row is selected. onBackPressed reads it to decide between
     * clearing the selection and leaving the screen.
     */
    public void BottomMenuHandler() {

        if (newHideVideoAdapter.getSelectedCount() > 0){

            bottom_main_layout.setVisibility(View.VISIBLE);
            hasSelection = true;
        }
        else {
            hasSelection= false;
            bottom_main_layout.setVisibility(View.GONE);

        }
    }




    /**
     * Writes one boolean to the shared preferences named PROJECT_NAME; commit writes it to disk
     * before returning.
     */
    public void setShuffleVideoPlay(String key, boolean value) {
        SharedPreferences prefs = getSharedPreferences("PROJECT_NAME", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.hide_vmenu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The add action opens AllVideoActivity.
        if (item.getItemId() == R.id.action_add_hvideo) {
            startActivity(new Intent(this, AllVideoActivity.class));
        } else if (item.getItemId() == R.id.action_sort_by_hvideo) {
            // The four choices are name or date, each ascending then descending.
            String name = LoginPreferenceManager.GetStringData(this, SortingHideVideoDialogue.SortingName);
            String type = LoginPreferenceManager.GetStringData(this, SortingHideVideoDialogue.SortingType);
            new MaterialDialog.Builder(this)
                    .title("Sort by")
                    .items(R.array.sort_hidevideo)
                    .itemsCallbackSingleChoice(("Name".equalsIgnoreCase(name) ? 0 : 2) + ("Desending".equalsIgnoreCase(type) ? 1 : 0), new MaterialDialog.ListCallbackSingleChoice() {
                        @Override
                        public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                            // Maps the index back to keys: 0 and 1 sort by name, 2 and 3 by date,
                            // and even indexes are ascending. These are the same strings compared
                            // above when preselecting, so both spellings must match.
                            new SortingHideVideoDialogue(getApplicationContext(), hideVideo, sortingHideVideoCallBack)
                                    .Sorting(which < 2 ? "Name" : "Last modifyDate", which % 2 == 0 ? "Asending" : "Desending");
                            getFirstHiddenAlbum();
                            // Clearing the selection also redraws the list, since highlighted
                            // positions no longer line up with the re-sorted rows.
                            newHideVideoAdapter.removeSelection();
                            return true;
                        }
                    })
                    .show();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRefresh() {
        // The spinner stops at once; init then rescans and rebinds on the UI thread.
        refresh_all_video.setRefreshing(false);
        init();


    }


    @Override
    public void onResume() {

        // This also runs on first start, right after onCreate, so with the flag set the list is
        // built twice.
        if (checkhidevideo) {
            Log.d("kkkkkk===>", "---000---");
            init();

        }

        // Rebinding re-reads each row's size and thumbnail after returning from another screen.
        if (newHideVideoAdapter != null) {


            try {
                newHideVideoAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();

            }

        }
        super.onResume();
    }


    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // A back press first clears an active selection; only with nothing selected does it leave
        // the screen.
        if (hasSelection){
            newHideVideoAdapter.removeSelection();
        }
        else {
            super.onBackPressed();
        }
    }
}
