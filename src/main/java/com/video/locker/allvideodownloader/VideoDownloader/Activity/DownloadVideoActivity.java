/*
 * onCreate sets up the toolbar and a vertical RecyclerView once, then refreshDownloadVideo builds
 * the rows. It lists the download folder under external storage, sorts the files by modification
 * time, turns each regular file into a Model_Video and asks MediaStore for that file's duration by
 * its exact path. Every refresh builds a new list and a new DownloadVideoAdapter instead of
 * updating the old one.
 */
package com.video.locker.allvideodownloader.VideoDownloader.Activity;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.video.locker.allvideodownloader.DClass.Model_Video;
import com.video.locker.allvideodownloader.R;
import com.video.locker.allvideodownloader.VideoDownloader.Adapter.DownloadVideoAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Lists the files of the browser's download folder, newest first, through DownloadVideoAdapter.
 */
public class DownloadVideoActivity extends AppCompatActivity {

    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_video);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Downloads");

        recyclerView = findViewById(R.id.recyclerDownloadVideo);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Must run after recyclerView is found and given its layout manager, because the refresh
        // sets the adapter on it.
        refreshDownloadVideo();
    }

    /**
     * Reads the folder again: title is the file name, size its length in bytes, duration (ms) the
     * media index's when the file is indexed.
     */
    public void refreshDownloadVideo() {
        ArrayList<Model_Video> videos = new ArrayList<>();
        // listFiles returns null when the folder is missing or unreadable; the list then stays
        // empty and an empty adapter is still set.
        File[] files = new File(Environment.getExternalStorageDirectory(), BrowserActivity.DOWNLOAD_FOLDER).listFiles();
        if (files != null) {
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    // The arguments are swapped to sort in descending order: a file modified at
                    // 2000 ms sorts before one modified at 1000 ms.
                    return Long.compare(b.lastModified(), a.lastModified());
                }
            });
            for (File file : files) {
                // Subfolders and other entries that are not files are skipped.
                if (file.isFile()) {
                    Model_Video video = new Model_Video();
                    video.setStr_path(file.getPath());
                    video.setStr_thumb(file.getPath());
                    video.setStr_title(file.getName());
                    video.setStr_size(String.valueOf(file.length()));
                    // Null when MediaStore has no row for this path.
                    video.setStr_duration(indexedDuration(file));
                    videos.add(video);
                }
            }
        }
        recyclerView.setAdapter(new DownloadVideoAdapter(this, videos));
    }

    private String indexedDuration(File file) {
        // Matches the DATA column to the exact path and reads the DURATION of the first row only,
        // as text.
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.DURATION}, MediaStore.Video.Media.DATA + "=?",
                new String[]{file.getPath()}, null);
        String duration = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                duration = cursor.getString(0);
            }
            cursor.close();
        }
        return duration;
    }
}
