/*
 * Lets the user filter a list of videos by title while typing in a toolbar search view. The list
 * comes from an intent extra when the caller supplies one; otherwise it is read from the
 * MediaStore external video table once storage permission is found to be granted. The list is
 * shown through SearchVideosAdapter in a RecyclerView. Every text change lowercases the query and
 * hands the matching subset to the adapter's setFilter. The query is kept in saved instance state
 * and put back into the search view before the text listener is attached. A separate recursive
 * file walk can also fill the same list from .mp4 files on external storage.
 */
package com.video.locker.allvideodownloader.Activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.video.locker.allvideodownloader.Adapter.SearchVideosAdapter;
import com.video.locker.allvideodownloader.AppAds;
import com.video.locker.allvideodownloader.AudioPlayer.util.Util;
import com.video.locker.allvideodownloader.DClass.Model_Video;
import com.video.locker.allvideodownloader.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

public class VideoSearchActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {

    public static final String QUERY = "query";
    /**
     * Request code that requestPermissions sends back with the result for the two storage
     * permissions.
     */
    static final int REQUEST_PERMISSIONS = 100;
    public ArrayList<File> videos;
    RecyclerView rView_all_video;
    /**
     * Backing list for both the adapter and search(); it is replaced wholesale by fn_video and by
     * fetchAllVideos.
     */
    ArrayList<Model_Video> all_video;
    ListView mListView;
    ArrayAdapter mAdapter;
    SearchVideosAdapter searchVideosAdapter;
    SearchView searchView;
    Toolbar toolbar;
    TextView empty;
    /**
     * Last search text, stored lowercased by search(); null until the user types or a saved state
     * restores it.
     */
    private String query;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_search);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        empty = (TextView) findViewById(android.R.id.empty);
        setUpToolBar();
        if (savedInstanceState != null) {
            query = savedInstanceState.getString(QUERY);
        }
        // init must run after the empty view is looked up, because fn_video can reach it
        // synchronously and calls setVisibility on it.
        init();

        Random random = new Random();
        // nextInt(4) returns 0 to 3, so the interstitial is shown only when the draw is 2, about
        // one launch in four.
        int i = random.nextInt(4);

        Log.d("r---", "r numbver - " + i);
        if (i == 2) {
            AppAds.displayAdmobInterAd(this);
        }

    }

    public void init() {

        rView_all_video = (RecyclerView) findViewById(R.id.recycler_view);
        rView_all_video.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        fn_checkpermission();

    }


    private void fn_checkpermission() {
        // The storage permissions are requested only when neither is granted. If at least one is
        // granted, the list loads at once through fn_video.
        if ((ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {

            // A rationale is due for both permissions once the user has denied them; the list needs
            // storage, so they are asked for again then too. The answer arrives in
            // onRequestPermissionsResult.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(VideoSearchActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) || !ActivityCompat.shouldShowRequestPermissionRationale(VideoSearchActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(VideoSearchActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSIONS);
            } else {
                ActivityCompat.requestPermissions(VideoSearchActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSIONS);
            }
        } else {
            fn_video();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] results) {
        super.onRequestPermissionsResult(requestCode, permissions, results);
        // Either storage permission granted is enough to load the list, as in fn_checkpermission.
        for (int result : results) {
            if (requestCode == REQUEST_PERMISSIONS && result == PackageManager.PERMISSION_GRANTED) {
                fn_video();
                return;
            }
        }
    }


    public void fn_video() {

        // A list passed under "searchvideoList" takes priority, and MediaStore is queried only
        // when that extra is absent.
        all_video = (ArrayList<Model_Video>) getIntent().getSerializableExtra("searchvideoList");
        if (all_video == null) {
            all_video = new ArrayList<>();

            Uri uri;
            Cursor cursor;
            int column_index_data;
            int column_index_thumb, column_index_title, column_index_duration, column_index_size, column_index_date;

            String absolutePathOfVideo;
            String title, strduration, strsize;
            uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

            // In the Android SDK, MediaColumns.DATA and Thumbnails.DATA are both the "_data"
            // column, so the thumb index read below points at the same column as the file path.
            String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.Video.Media._ID, MediaStore.Video.Thumbnails.DATA, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.VideoColumns.DURATION, MediaStore.Video.VideoColumns.SIZE, MediaStore.Video.VideoColumns.DATE_MODIFIED};

            // Newest-taken videos come first, so the unfiltered list starts with the latest
            // recordings.
            final String orderBy = MediaStore.Video.Media.DATE_TAKEN + " DESC";
            cursor = getContentResolver().query(uri, projection, null, null, orderBy);

            column_index_data = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
            column_index_thumb = cursor.getColumnIndexOrThrow(MediaStore.Video.Thumbnails.DATA);
            column_index_title = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME);
            column_index_duration = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DURATION);
            column_index_size = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.SIZE);
            column_index_date = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATE_MODIFIED);

            while (cursor.moveToNext()) {

                title = cursor.getString(column_index_title);
                strduration = cursor.getString(column_index_duration);
                strsize = cursor.getString(column_index_size);


                // Rows lacking a title, duration or size are dropped, which guarantees a non-null
                // title for the toLowerCase call in search().
                if ((title != null) && (strduration != null) && (strsize != null)) {

                    absolutePathOfVideo = cursor.getString(column_index_data);

                    Model_Video obj_model = new Model_Video();
                    obj_model.setStr_path(absolutePathOfVideo);
                    obj_model.setStr_thumb(cursor.getString(column_index_thumb));
                    obj_model.setStr_title(cursor.getString(column_index_title));
                    obj_model.setStr_duration(cursor.getString(column_index_duration));
                    obj_model.setStr_size(cursor.getString(column_index_size));
                    // Values are copied as strings: size is in bytes and the date is the
                    // DATE_MODIFIED column value, unlike the KB size and Date text that findVideos
                    // stores.
                    obj_model.setStr_date(cursor.getString(column_index_date));

                    all_video.add(obj_model);
                }
            }
        }
        if (all_video.size() == 0) {
            empty.setVisibility(View.VISIBLE);
        } else {
            empty.setVisibility(View.GONE);
        }
        // The adapter takes both the application context and this activity. The adapter must exist
        // before any text change, because search() calls setFilter on it.
        searchVideosAdapter = new SearchVideosAdapter(getApplicationContext(), all_video, VideoSearchActivity.this);
        rView_all_video.setAdapter(searchVideosAdapter);
    }

    /**
     * Resets all_video and fills it as a side effect of findVideos; the returned File list goes to
     * videos. It does not create or refresh the adapter.
     */
    public void fetchAllVideos() {

        all_video = new ArrayList<>();
        videos = findVideos(Environment.getExternalStorageDirectory());
    }

    /**
     * Depth-first walk that descends into non-hidden directories. Every other entry is kept only
     * if its name ends with ".mp4", case-sensitively, so "clip.MP4" is skipped. Each match is
     * added to the returned list and to all_video, so all_video must be non-null before the call.
     */
    public ArrayList<File> findVideos(File file) {

        ArrayList<File> arrayList = new ArrayList<>();
        File[] files = file.listFiles();

        for (File singleFile : files) {
            if (singleFile.isDirectory() && !singleFile.isHidden()) {
                arrayList.addAll(findVideos(singleFile));
            } else {
                if (singleFile.getName().endsWith(".mp4")) {
                    arrayList.add(singleFile);

                    Model_Video obj_model = new Model_Video();
                    obj_model.setStr_path(singleFile.getPath());
                    Log.d("hjhjhjh--->", "---Size---" + singleFile.getPath());
                    obj_model.setStr_title(singleFile.getName());

                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    retriever.setDataSource(getApplicationContext(), Uri.fromFile(singleFile));

                    String durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    Date lastModDate = new Date(singleFile.lastModified());
                    // parseLong throws when the retriever reports no duration or a non-numeric
                    // one, and that exception ends the whole walk.
                    long millSecond = Long.parseLong(durationStr);

                    // release() declares IOException from API 29 on.
                    try {
                        retriever.release();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    obj_model.setStr_duration(String.valueOf(millSecond));
                    obj_model.setStr_date(String.valueOf(lastModDate));
                    // Size is stored in KB by integer division, e.g. 3,145,728 bytes / 1024 =
                    // 3072.
                    obj_model.setStr_size(String.valueOf(singleFile.length() / 1024));
                    // The parent folder is filled only on this path; MediaStore-built models leave
                    // it unset.
                    obj_model.setStr_FPath(singleFile.getParent());

                    all_video.add(obj_model);
                }
            }
        }
        return arrayList;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Storing the query lets onCreate restore it and onCreateOptionsMenu put it back into the
        // search view.
        outState.putString(QUERY, query);
    }

    private void setUpToolBar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);

        // Getting the SearchView
        final MenuItem item = menu.findItem(R.id.search);
        searchView = (SearchView) item.getActionView();
        searchView.setQueryHint(getString(R.string.search_video_hint));
        // Without this, the SearchView keeps its default maximum width instead of stretching
        // across the toolbar.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        // The field opens expanded on entry. Collapsing it leaves the screen through
        // onBackPressed, and returning false stops the collapse itself.
        item.expandActionView();
        item.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem menuItem) {
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem menuItem) {
                onBackPressed();
                return false;
            }
        });
        searchView.setQuery(query, false);
        // Set the listener after the restored query, so restoring does not trigger a search
        searchView.post(new Runnable() {
            @Override
            public void run() {
                searchView.setOnQueryTextListener(VideoSearchActivity.this);
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Case-insensitive substring match on titles: "Cat" matches "my_cat.mp4". An empty query
     * matches every title, so clearing the box restores the full list. Filters nothing until
     * fn_video has made all_video and searchVideosAdapter, as without storage permission.
     */
    private void search(String query) {

        this.query = query;

        this.query = this.query.toLowerCase();
        if (searchVideosAdapter == null) return;

        final ArrayList<Model_Video> filteredModelList = new ArrayList<>();
        for (Model_Video model : all_video) {
            final String text = model.getStr_title().toLowerCase();
            if (text.contains(this.query)) {
                filteredModelList.add(model);
            }
        }

        searchVideosAdapter.setFilter(filteredModelList);
    }


    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submitting only hides the keyboard, because filtering already happens on each text
        // change; false leaves the SearchView's default submit handling in place.
        hideSoftKeyboard();
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        search(newText);
        return false;
    }


    private void hideSoftKeyboard() {
        Util.hideSoftKeyboard(this);
        // searchView is null until onCreateOptionsMenu has run.
        if (searchView != null) {
            searchView.clearFocus();
        }
    }

}
