/*
 * Shows the videos of one folder passed in through the intent and lets the user sort, search,
 * shuffle-play, stream a URL, and act on a multi-selection from a bottom bar. init builds the
 * screen from the MediaFolder extra. It sorts that folder's list by the saved sort index, creates
 * the adapter and attaches the bottom-bar listeners. onRefresh, refreshAllVideos and
 * onActivityResult all run init again. The adapter's selection count drives hasSelection and the
 * bar's visibility, and back presses use that flag to clear a selection before leaving. Hiding
 * copies files into a hidden folder on a background task, deleting removes the file and its
 * MediaStore row, and copy or move results come back through onActivityResult using an index
 * stored in preferences.
 */
package com.video.locker.allvideodownloader.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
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
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.video.locker.allvideodownloader.Adapter.FolderInVideosAdapter;
import org.apache.commons.io.FileUtils;
import com.video.locker.allvideodownloader.AppAds;
import com.video.locker.allvideodownloader.DClass.MediaFolder;
import com.video.locker.allvideodownloader.DClass.Model_Video;
import com.video.locker.allvideodownloader.DClass.ShowCopyVideos;
import com.video.locker.allvideodownloader.DClass.ShowMoveVideos;
import com.video.locker.allvideodownloader.Fragment.Folders;
import com.video.locker.allvideodownloader.HideVideo.Preferences;
import com.video.locker.allvideodownloader.HideVideo.SettingPreferences;
import com.video.locker.allvideodownloader.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Random;

/**
 * Registers itself as the swipe refresh listener in init, so a pull-down rebuilds the whole screen
 * through onRefresh.
 */
public class FolderInVideo extends  AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Bottom action bar holding select-all, hide, share and delete; BottomMenuHandler shows it
     * while the adapter reports any selection, and refreshes hide it.
     */
    LinearLayout bottom_main_layout;

    LinearLayout all_select_layout;
    /**
     * Action buttons inside the bottom bar, plus the shuffle button, whose visibility init sets
     * from the folder's video count.
     */
    LinearLayout hide_layout,share_layout,delete_layout,shuffle_video_play;

    /**
     * Folder read from the "fInVideos" intent extra; its video list is the one that sorting
     * reorders in place and that hide, delete and move remove entries from.
     */
    public MediaFolder mMediaItems;
    public FolderInVideosAdapter folderInVideosAdapter;

    public RecyclerView rView_fInVideo;

    private SwipeRefreshLayout sRefreshLayout_fInVideo;

    /**
     * Static, so every class that reads it shares the same value; true while the adapter reports a
     * selection, and onBackPressed uses it to clear the selection instead of leaving.
     */
    public static boolean hasSelection = false;
    /**
     * Orders ascending by duration, parsing the value's text form as an int; for example 90 and 30
     * give 90 - 30 = 60, so the 30 item sorts first, and text that is not a plain integer makes
     * compare throw NumberFormatException.
     */
    public static Comparator<Model_Video> stringDuration = new Comparator<Model_Video>() {

        @Override
        public int compare(Model_Video s1, Model_Video s2) {
            return Integer.parseInt(String.valueOf(s1.getStr_duration()))-
                    Integer.parseInt(String.valueOf(s2.getStr_duration()));
        }

    };

    /**
     * Orders ascending by size, parsing each size's text as a long, as sizes in bytes pass an
     * int's range above 2 GB; sizes 500 and 200 put 200 first.
     */
    public static Comparator<Model_Video> stringSize = new Comparator<Model_Video>() {

        @Override
        public int compare(Model_Video s1, Model_Video s2) {

            return Long.compare(Long.parseLong(String.valueOf(s1.getStr_size())), Long.parseLong(String.valueOf(s2.getStr_size())));
        }

    };



    /**
     * Holds the "oldPath" string list, to which LockVideo appends the original path of every video
     * it hides.
     */
    public Preferences preferences;

    Activity activity;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_folder_in_video);
        preferences = new Preferences(getApplicationContext());
        init();

        Random r = new Random();
        int r1 = r.nextInt(5);
        Log.d("r---","r numbver - "+r1);
        if (r1==2){
            AppAds.displayAdmobInterAd(FolderInVideo.this);
        }

    }

    /**
     * Rebuilds the screen from the intent's folder on every call. Refreshes therefore re-sort the
     * same list, create a new adapter and attach every click listener again.
     */
    public void init() {

        setSupportActionBar(((Toolbar) findViewById(R.id.toolbar_fInVideo)));

        // The folder must arrive under the key "fInVideos"; every later step in this method reads
        // its video list.
        mMediaItems = (MediaFolder) getIntent().getSerializableExtra("fInVideos");

        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setTitle(mMediaItems.getVideoFolderName());
            supportActionBar.setSubtitle(mMediaItems.getNoOfVideosTxt(false));
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }

        rView_fInVideo = (RecyclerView) findViewById(R.id.rView_fInVideo);

        sRefreshLayout_fInVideo = (SwipeRefreshLayout) findViewById(R.id.sLayout_fInVideo);
        sRefreshLayout_fInVideo.setOnRefreshListener(this);

        bottom_main_layout = (LinearLayout) findViewById(R.id.bMain_fInVideo);

        all_select_layout = findViewById(R.id.all_select_layout_fInVideo);
        hide_layout = findViewById(R.id.hide_layout_fInVideo);
        share_layout = findViewById(R.id.share_layout_fInVideo);
        delete_layout = findViewById(R.id.delete_layout_fInVideo);
        shuffle_video_play = findViewById(R.id.shuffle_play_video_finvideo);
        // Hidden first, then shown below unless the list holds exactly one video.
        shuffle_video_play.setVisibility(View.GONE);

        rView_fInVideo.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        SettingPreferences.getAllVideos(getApplicationContext(), "FolderInAllvideos");

        // Sorted before the adapter is built, so the first display already follows the saved sort
        // choice.
        sortArraylist(mMediaItems.getVideoList());

        // Any size other than one, including an empty list, shows the shuffle button.
        if (mMediaItems.getVideoList().size()==1){
            shuffle_video_play.setVisibility(View.GONE);
        }else {
            shuffle_video_play.setVisibility(View.VISIBLE);
        }
        if (mMediaItems.getVideoList() != null) {
            AppAds.native_folderin = 0;
            folderInVideosAdapter = new FolderInVideosAdapter(mMediaItems.getVideoList(),this,this);
            rView_fInVideo.setAdapter(folderInVideosAdapter);
        }

        shuffle_video_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An emptied folder has nothing to play.
                if (mMediaItems.getVideoList().isEmpty()) return;
                // Shuffles the folder's list in place, then picks a random start index.
                // Math.random() lies in [0,1), so with 8 videos r = 0.6 gives (int) 4.8 = 4, which
                // always falls within 0 to size - 1.
                Collections.shuffle(mMediaItems.getVideoList());
                // The rows follow the shuffled list, which a row tap reads.
                folderInVideosAdapter.notifyDataSetChanged();

                double r = Math.random();
               int mPosition = (int) (r * mMediaItems.getVideoList().size());

                Log.d("oooookkkkk----->","-111-List---"+mMediaItems.getVideoList().size());
                Log.d("oooookkkkk----->","---Pos---"+mPosition);

                // Records the "shufflevideoplay" flag as true in the "PROJECT_NAME" preferences
                // before the player is launched.
                setShuffleVideoPlay("shufflevideoplay",true);

                Intent playIntent = new Intent(getApplicationContext(), VideoViewActivity.class);
                // The player receives the chosen path, the whole shuffled list, and the start
                // index under "posss".
                playIntent.putExtra("videoItem",mMediaItems.getVideoList().get(mPosition).getStr_path());
                playIntent.putExtra("videoList", mMediaItems.getVideoList());
                playIntent.putExtra("posss",mPosition);
                startActivity(playIntent);
            }
        });

        // Listeners are attached and the bar synced only after the adapter exists;
        // BottomMenuHandler returns early when no adapter was created.
        onBottomMenuClickEvent();
        BottomMenuHandler();
    }

    /**
     * Writes a boolean under the given key in the "PROJECT_NAME" preferences using commit, which
     * writes synchronously, so the value is stored before the caller's startActivity runs.
     */
    public void setShuffleVideoPlay(String name, boolean isTrue){
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("PROJECT_NAME",
                MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(name, isTrue).commit();
    }

    /**
     * Syncs the bottom bar and hasSelection with the adapter's selection count: any selection
     * shows the bar and sets the flag, and none hides the bar and clears the flag.
     */
    public void BottomMenuHandler() {

        if (folderInVideosAdapter == null)
            return;
        if (folderInVideosAdapter.getSelectedCount() > 0) {
            bottom_main_layout.setVisibility(View.VISIBLE);
            hasSelection = true;

        }else {
            hasSelection = false;
            bottom_main_layout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        sRefreshLayout_fInVideo.setRefreshing(false);
        init();
        hasSelection = false;
        bottom_main_layout.setVisibility(View.GONE);
    }

    /**
     * Same rebuild as onRefresh without the spinner; onActivityResult calls it after every copy or
     * move result.
     */
    public void refreshAllVideos() {

        init();
        hasSelection = false;
        bottom_main_layout.setVisibility(View.GONE);
    }


    /**
     * Attaches click handlers to select-all, hide, delete and share; each handler reads the
     * selection from the adapter at click time, not when it is attached.
     */
    public void onBottomMenuClickEvent() {

        all_select_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works as a toggle: when every video is already selected, a tap clears the
                // selection. Otherwise it selects each index from 0 to size - 1 and shows the bar
                // once the count is above zero.
                if (folderInVideosAdapter.getSelectedCount() == mMediaItems.getVideoList().size())
                    folderInVideosAdapter.removeSelection();
                else {
                    for (int i = 0; i < mMediaItems.getVideoList().size(); i++) {
                        folderInVideosAdapter.selectView(i, true);

                        boolean isSelected =folderInVideosAdapter.getSelectedCount() > 0;

                        if (isSelected && bottom_main_layout.getVisibility() == View.GONE) {
                            bottom_main_layout.setVisibility(View.VISIBLE);
                        }
                        else if (!isSelected && bottom_main_layout.getVisibility() == View.VISIBLE) {
                            bottom_main_layout.setVisibility(View.GONE);
                        }

                    }
                }
            }
        });

        hide_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // Hiding requires isLogin to be true in the "checkbox" preferences; otherwise the
              // user is sent to PasscodeActivity with a prompt to set a pin.
              boolean isLogin= getSharedPreferences("checkbox", MODE_PRIVATE).getBoolean("isLogin", false);
                if (isLogin) {
                    try {
                        int selectedCount = folderInVideosAdapter.getSelectedCount();
                        if (selectedCount >= 1){

                            // getSelectedIds maps list positions to flags, and only keys whose
                            // value is true are collected into patharraylist.
                            SparseBooleanArray selected = folderInVideosAdapter.getSelectedIds();
                            int[] positions = new int[selected.size()];
                            StringBuilder result = new StringBuilder();
                            ArrayList<Model_Video> patharraylist = new ArrayList<>();
                            for (int i = 0; i < selected.size(); i++) {
                                if (selected.valueAt(i)){
                                    positions[i] = selected.keyAt(i);
                                    result.append(selected.keyAt(i));
                                    result.append(":");
                                    patharraylist.add(mMediaItems.getVideoList().get(positions[i]));

                                    bottom_main_layout.setVisibility(View.GONE);
                                    folderInVideosAdapter.removeSelection();

                                }

                            }
                            // One task hides the whole selection.
                            HideVideos(patharraylist);

                            Toast.makeText(getApplicationContext(),"Successfully Hide Video",Toast.LENGTH_LONG).show();

                            Random r = new Random();
                            // nextInt(2) returns 0 or 1, so the interstitial shows about half the
                            // time after a hide.
                            int r1 = r.nextInt(2);
                            Log.d("r---","r numbver - "+r1);
                            if (r1==0){
                                AppAds.displayAdmobInterAd(FolderInVideo.this);
                            }
                        }else {
                            Toast.makeText(FolderInVideo.this, "Select video", Toast.LENGTH_SHORT).show();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }else if (!isLogin){
                    startActivity(new Intent(FolderInVideo.this, PasscodeActivity.class));
                    Toast.makeText(getApplicationContext(),"Please Set Pin Lock & Security Question",Toast.LENGTH_LONG).show();
                }

            }
        });

        delete_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Deletion asks for confirmation first; only the Yes button touches files.
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(FolderInVideo.this);
                dialogBuilder.setTitle(" Delete ");
                dialogBuilder.setMessage("Are you sure?");
                dialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        // Selected positions land in positions[] at the same index i as in the
                        // sparse array, which keeps keys in ascending order. For example,
                        // selections 1, 4 and 6 give {1, 4, 6}, and the reverse loop below removes
                        // 6, then 4, then 1.
                        SparseBooleanArray selected = folderInVideosAdapter.getSelectedIds();
                        int[] positions = new int[selected.size()];
                        StringBuilder result = new StringBuilder();
                        ArrayList<Model_Video> patharraylist = new ArrayList<>();
                        for (int i = 0; i < selected.size(); i++) {
                            if (selected.valueAt(i)){
                                positions[i] = selected.keyAt(i);
                                result.append(selected.keyAt(i));
                                result.append(":");
                                patharraylist.add(mMediaItems.getVideoList().get(positions[i]));

                            }

                        }


                    // Remove from the highest position down so earlier removals don't shift later ones
                    for(int i = positions.length - 1 ; i >= 0;i--){

                        try{
                                // A path that is no longer an existing regular file is skipped, so
                                // its list entry stays.
                                File file = new File(mMediaItems.getVideoList().get(positions[i]).getStr_path());
                                if (file.exists() && file.isFile()) {

                                    // The file and its MediaStore row are deleted before the list
                                    // entry is removed, since the path is read from that entry.
                                    deleteVideoFromMediaStore(mMediaItems.getVideoList().get(positions[i]).getStr_path());

                                    // positions[i] is an int, so this calls remove by index, not
                                    // remove by object.
                                    mMediaItems.getVideoList().remove(positions[i]);

                                    try {
                                        folderInVideosAdapter.notifyDataSetChanged();

                                        // Folders.foldersAdapter is a static adapter belonging to
                                        // another screen; any exception from notifying it,
                                        // including a null adapter, is caught and printed.
                                        Folders.foldersAdapter.notifyDataSetChanged();

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                        }catch (Exception e){

                        }

                    }
                        Toast.makeText(getApplicationContext(),"Delete Successfully...",Toast.LENGTH_SHORT).show();

                        Random r = new Random();
                        int r1 = r.nextInt(2);
                        Log.d("r---","r numbver - "+r1);
                        if (r1==0){
                            AppAds.displayAdmobInterAd(FolderInVideo.this);
                        }

                        folderInVideosAdapter.notifyDataSetChanged();
                        bottom_main_layout.setVisibility(View.GONE);

                            // A folder emptied by the deletion closes the screen instead of
                            // clearing the selection.
                            if (mMediaItems.getVideoList().size() > 0) {
                                folderInVideosAdapter.removeSelection();
                            } else {
                                finish();
                            }

                    }
                });
                dialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

                AlertDialog alertDialog = dialogBuilder.create();
                alertDialog.show();
            }
        });

        share_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds one ACTION_SEND_MULTIPLE intent with a file Uri for each selected
                // position. It then clears the selection and hides the bar again through
                // BottomMenuHandler.
                SparseBooleanArray selected = folderInVideosAdapter.getSelectedIds();
                int[] positions = new int[selected.size()];
                StringBuilder result = new StringBuilder();
                ArrayList<Model_Video> patharraylist = new ArrayList<>();
                for (int i = 0; i < selected.size(); i++) {
                    if (selected.valueAt(i)){
                        positions[i] = selected.keyAt(i);
                        result.append(selected.keyAt(i));
                        result.append(":");
                        patharraylist.add(mMediaItems.getVideoList().get(positions[i]));
                    }

                }
                Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE);
                share.setType("video/*");
                ArrayList<Uri> videoUris = new ArrayList<Uri>();
                for (int position : positions) {
                    String path = mMediaItems.getVideoList().get(position).getStr_path();
                    Log.e("path", path);
                    Uri uri = Uri.fromFile(new File(path));
                    videoUris.add(uri);
                    Log.e("usi path", String.valueOf(uri));
                    // Each pass stores the same growing ArrayList under EXTRA_STREAM, so after the
                    // loop it holds one Uri per position.
                    share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, videoUris);
                }
                startActivity(Intent.createChooser(share, "share Video!"));
                folderInVideosAdapter.removeSelection();
                BottomMenuHandler();
            }
        });


    }

    /**
     * Turns a path into a File and hands it to deleteFiles.
     */
    public void deleteVideoFromMediaStore(String filePath) {
        File file = new File(filePath);
        deleteFiles(file);
    }

    /**
     * Deletes the file from disk, then removes the MediaStore Files row whose DATA column matches.
     * It tries the canonical path first, and falls back to the absolute path when getCanonicalPath
     * throws. If the first delete removes no rows and the absolute path differs from the canonical
     * one, it retries with the absolute path.
     */
    public void deleteFiles(File file) {

       ContentResolver contentResolver = getContentResolver();
        String canonicalPath;
        try {
            file.delete();
            canonicalPath = file.getCanonicalPath();
        } catch (Exception e) {
            file.delete();
            canonicalPath = file.getAbsolutePath();
        }
        Uri uri = MediaStore.Files.getContentUri("external");
        int result = contentResolver.delete(uri, MediaStore.Files.FileColumns.DATA + "=?", new String[]{
                canonicalPath
        });
        // result counts the removed rows; zero means no row carried the canonical path.
        if (result == 0) {
            String absolutePath = file.getAbsolutePath();
            if (!absolutePath.equals(canonicalPath)) {
                contentResolver.delete(uri, MediaStore.Files.FileColumns.DATA + "=?", new String[]{
                        absolutePath
                });
            }
        }
    }

    /**
     * Starts a LockVideo only for a non-empty list; each call creates a new AsyncTask, since a
     * task instance can execute only once.
     */
    public void HideVideos(ArrayList<Model_Video> selectedVideos) {
        if (selectedVideos.size() > 0) {
            LockVideo lockTask = new LockVideo(selectedVideos);
            lockTask.execute((Void) null);
        }
    }


    /**
     * Moves the given videos into the hidden folder off the main thread behind a non-cancelable
     * progress dialog. The originals that were copied are removed from disk and MediaStore only
     * after every copy has been attempted, and from mMediaItems when the task is done.
     */
    public class LockVideo extends AsyncTask<Void,Void,Void>{
        ArrayList<Model_Video> patharraylist=new ArrayList<>();
        /**
         * The dialog is created together with the task, on the thread that constructs it, here the
         * main thread from HideVideos.
         */
        ProgressDialog progress= new ProgressDialog(FolderInVideo.this);
        public LockVideo(ArrayList<Model_Video> listpath) {
            this.patharraylist=listpath;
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
        public Void doInBackground(Void... voids) {
            ArrayList<Model_Video>model_video=new ArrayList<>();
            ArrayList<String> oldList=new ArrayList<>();
            // Starts from the saved "oldPath" list, so new paths are appended to earlier ones
            // instead of replacing them.
            oldList=preferences.getListString("oldPath");
            // Hidden target folder under the external storage root; mkdirs creates any missing
            // parents and does nothing when the folder already exists.
            File vaultFolder = new File(Environment.getExternalStorageDirectory()+File.separator+".MyGallery/video/");
            vaultFolder.mkdirs();
            // Copy each video into the hidden folder; after the last copy, delete the originals
            for (int i=0;i<patharraylist.size();i++){
                File from = new File(patharraylist.get(i).getStr_path());
                Log.d("UUU---","path---"+ from);
                // The target keeps the source's file name inside the hidden folder; a name
                // already there gets a number in front, so no hidden video is written over.
                File to = new File(Environment.getExternalStorageDirectory()+File.separator+".MyGallery/video/"+from.getName());
                for (int n=1; to.exists(); n++) to = new File(to.getParent(), n+"_"+from.getName());
                try {
                    FileUtils.copyFile(from,to);
                    oldList.add(patharraylist.get(i).getStr_path());
                } catch (IOException e) {
                    // A failed copy keeps its original: it leaves the list of videos deleted
                    // below and taken off the screen, and the loop continues.
                    e.printStackTrace();
                    to.delete();
                    patharraylist.remove(i--);
                }
                model_video.add(new Model_Video());
                // True only on the final pass, so the block below runs once over the whole list.
                if (patharraylist.size()-1==i){
                    for (int j=0; j<patharraylist.size(); ++j){
                        File fDelete = new File(patharraylist.get(j).getStr_path());
                        Log.d("UUU---","path-0-"+ fDelete);
                        fDelete.delete();
                        try {
                            // Deletes the MediaStore video row whose DATA equals the file's path;
                            // errors are printed so the next file is still handled.
                            getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.MediaColumns.DATA + "=?", new String[]{fDelete.getPath()});
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    // Saved once, after all originals are handled, with every path added during
                    // this run.
                    preferences.putListString("oldPath",oldList);
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (progress!=null && progress.isShowing()){
                progress.dismiss();
            }
            // The hidden entries leave the folder list here, on the main thread.
            mMediaItems.getVideoList().removeAll(patharraylist);
            folderInVideosAdapter.notifyDataSetChanged();
            Log.d("SSSSS----","-----");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id){

            case R.id.action_sss:
                Intent i = new Intent(FolderInVideo.this,  VideoSearchActivity.class);
                i.putExtra("searchvideoList", mMediaItems.getVideoList());
                startActivity(i);

                return true;
            case R.id.action_sort_by:

                // Opens a single-choice dialog preselected with the saved index. Choosing an
                // option saves it, sorts the list in place by sortArraylist's rules, and
                // reattaches the adapter so rows show the new order.
                new MaterialDialog.Builder(this)
                        .title("Sort by")
                        .items(R.array.sort_allvideo)
                        .itemsCallbackSingleChoice(SettingPreferences.getFolderInAllvideos(FolderInVideo.this, "FolderInAllvideos"), new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                SettingPreferences.saveFolderInAllvideos(FolderInVideo.this, "FolderInAllvideos", which);
                               if (mMediaItems.getVideoList() != null) {

                                    sortArraylist(mMediaItems.getVideoList());

                                }else {
                                   Toast.makeText(FolderInVideo.this, "Not Even Any Videos", Toast.LENGTH_SHORT).show();
                               }
                               rView_fInVideo.setAdapter(folderInVideosAdapter);
                               folderInVideosAdapter.notifyDataSetChanged();

                                return true;
                            }
                        })
                        .show();
                return true;

            case R.id.action_lock:
                // Sets "changepass" to false in "MyPrefsFile" and commits it before
                // PasscodeActivity opens.
                SharedPreferences.Editor editor = getSharedPreferences("MyPrefsFile", MODE_PRIVATE).edit();
                editor.putBoolean("changepass", false);
                editor.commit();
                startActivity(new Intent(FolderInVideo.this, PasscodeActivity.class));
                return true;

            case R.id.action_settings:
                startActivity(new Intent(FolderInVideo.this, SettingActivity.class));
                return true;

            case R.id.action_network_stream:
                // Below API 23 the stream dialog opens directly; from API 23 on it opens only when
                // getPermissionCheck finds "savepermission" true.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    networkStreamVideo(getApplicationContext());
                } else {

                    boolean savePermission = getPermissionCheck("savepermission");
                    if (savePermission) {
                        networkStreamVideo(getApplicationContext());
                    }
                }
                return true;
        }


        return false;
    }

    /**
     * Reads a stored boolean from "Permissioncheck", defaulting to false when it was never
     * written; it does not query the system's permission state.
     */
    public boolean getPermissionCheck(String permission) {
        SharedPreferences settings = getApplicationContext().getSharedPreferences("Permissioncheck", MODE_PRIVATE);
        return  settings.getBoolean(permission,false);
    }

    /**
     * Held in a field so the dialog's own buttons, created before the dialog exists, can dismiss
     * it when clicked.
     */
    AlertDialog aDialog = null;

    /**
     * Shows a URL entry dialog. OK checks that mobile or Wi-Fi is connected, validates the URL,
     * and starts VideoViewActivity with it under "videoItemurl" and position 0.
     */
    private void networkStreamVideo(final Context context){

        AlertDialog.Builder mBuilder = new AlertDialog.Builder(FolderInVideo.this);

        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View convertView = inflater.inflate(R.layout.nstream_dialog, null);

        final EditText editText = (EditText) convertView.findViewById(R.id.url_edit);

        TextView textCancel = (TextView) convertView.findViewById(R.id.url_cancel);
        textCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                aDialog.dismiss();
            }
        });

        TextView textOnline = (TextView) convertView.findViewById(R.id.url_ok);
        textOnline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ConnectivityManager conMgr = (ConnectivityManager)getSystemService (Context.CONNECTIVITY_SERVICE);
                // Either mobile or Wi-Fi in the CONNECTED state counts as online; otherwise a
                // no-connection alert is shown and the URL dialog closes. A device without one of
                // these radios has no info for it.
                NetworkInfo mobile = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE), wifi = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if ( (mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED)
                        || (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED) ) {

                    String str = editText.getText().toString().trim();

                    if (isValidURL(str)){
                        Intent videoIntent = new Intent(context, VideoViewActivity.class);
                        videoIntent.putExtra("posss",0);
                        videoIntent.putExtra("videoItemurl",str);
                        startActivity(videoIntent);
                    }
                    else{
                        Toast.makeText(context, "Video Url Is InValid.", Toast.LENGTH_SHORT).show();

                    }
                    // Dismissed whether or not the URL was valid.
                    aDialog.dismiss();
                }

                else {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(FolderInVideo.this);

                    alertDialogBuilder.setTitle("No Internet Connection");
                    alertDialogBuilder.setMessage("Please Turn On Internet Connection To Continue.");
                    alertDialogBuilder.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,int id) {
                            dialog.dismiss();
                        }
                    });


                    AlertDialog alertDialog = alertDialogBuilder.create();

                    alertDialog.setCancelable(true);
                    alertDialog.show();

                    aDialog.dismiss();
                }
            }
        });


        mBuilder.setView(convertView);
        mBuilder.setCancelable(true);
        // aDialog is assigned only here, after the listeners were set, which is why they read the
        // field at click time.
        aDialog = mBuilder.create();
        aDialog.show();

    }


    public static boolean isValidURL(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        else {
            return URLUtil.isValidUrl(url);
        }
    }


    /**
     * Sorts the list in place by the saved "FolderInAllvideos" index: 0 by title ascending, 1 by
     * duration, 2 by size, 3 by date text descending. Any other value leaves the order unchanged,
     * and an empty list is never sorted because the loop body does not run.
     */
    public void sortArraylist(final ArrayList<Model_Video> model_videos) {

        for (int i = 0; i < model_videos.size(); i++) {

            if (SettingPreferences.getFolderInAllvideos(this, "FolderInAllvideos") == 0){

                Collections.sort(model_videos, new Comparator<Model_Video>() {
                    public int compare(Model_Video lhs,Model_Video rhs) {
                        return lhs.getStr_title().compareTo(rhs.getStr_title());
                    }
                });
            }else if (SettingPreferences.getFolderInAllvideos(this, "FolderInAllvideos") == 1){

                Collections.sort(model_videos, stringDuration);

            }else if (SettingPreferences.getFolderInAllvideos(this, "FolderInAllvideos") == 2){

                Collections.sort(model_videos, stringSize);

            }else if (SettingPreferences.getFolderInAllvideos(this, "FolderInAllvideos") == 3){

                Collections.sort(model_videos, new Comparator<Model_Video>() {
                    public int compare(Model_Video lhs,Model_Video rhs) {
                        // Comparing rhs to lhs reverses the order, so greater date strings come
                        // first; the comparison is on the text, not on parsed dates.
                        return rhs.getStr_date().compareTo(lhs.getStr_date());
                    }
                });
            }
        }
    }


    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        String pathresult = null;
        try {
            // A null data intent or missing extras throws here; the exception is caught and
            // pathresult stays null, so no copy or move happens.
            pathresult = data.getExtras().getString("data");

        } catch (Exception e) {
            e.printStackTrace();
        }
        SharedPreferences sharedPreferences = getSharedPreferences("checkcopymove", MODE_PRIVATE);
        // arryIndex defaults to 0 and indexes this folder's current list directly, so it must be a
        // valid position in it.
        int index = sharedPreferences.getInt("arryIndex", 0);
        boolean ischeck = sharedPreferences.getBoolean("ischeck", false);
        Log.i("ccckkk---","---Location---"+pathresult);
        Log.i("ccckkk---","---File Path---"+mMediaItems.getVideoList().get(index).getStr_path());
        if (pathresult != null) {
            // Target is the chosen folder, a slash and the video's title; "/storage/Movies" and
            // "clip" give "/storage/Movies/clip".
            String newFilePath = pathresult + "/" + mMediaItems.getVideoList().get(index).getStr_title();
            Log.i("ccckkk---","---New File Path---"+newFilePath);
            if (mMediaItems.getVideoList().get(index).getStr_path() != null || pathresult != null) {
                try {
                    Log.d("kkkkffff--->>>", "--All Videos--" + ischeck);
                    // ischeck true copies the video; false moves it, and a move also passes the
                    // folder list and the index to ShowMoveVideos.
                    if (ischeck) {
                        Log.d("kkkkffff--->>>", "----000--All Copy--");
                        ShowCopyVideos.startCopy(false, mMediaItems.getVideoList().get(index), newFilePath, getApplicationContext(), true);
                        Toast.makeText(this,"Successfully Video Copy",Toast.LENGTH_LONG).show();

                        Random r = new Random();
                        int r1 = r.nextInt(2);
                        Log.d("r---","r numbver - "+r1);
                        if (r1==0){
                            AppAds.displayAdmobInterAd(FolderInVideo.this);
                        }

                    } else if (!ischeck) {
                        Log.d("kkkkffff--->>>", "----000--All Move--");
                        ShowMoveVideos.startMove(true, mMediaItems.getVideoList(), mMediaItems.getVideoList().get(index),index, newFilePath, getApplicationContext(), true);
                        Toast.makeText(this,"Successfully Video Move",Toast.LENGTH_LONG).show();

                        Random r = new Random();
                        int r1 = r.nextInt(2);
                        Log.d("r---","r numbver - "+r1);
                        if (r1==0){
                            AppAds.displayAdmobInterAd(FolderInVideo.this);
                        }

                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }

        // Rebuilds from the intent folder so that moved entries and the current sort order show.
        refreshAllVideos();
    }

    @Override
    public boolean onSupportNavigateUp() {

        // The Up arrow behaves like back, so an active selection is cleared before leaving.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {

        if (hasSelection){
            folderInVideosAdapter.removeSelection();
        }else {
            super.onBackPressed();
        }

    }
}
