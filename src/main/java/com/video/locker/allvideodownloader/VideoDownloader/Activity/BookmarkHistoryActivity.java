/*
 * Shows either the history list or the bookmark list in one container. The boolean EXTRA_HISTORY
 * extra chooses which, and the toolbar title follows it; a missing extra reads as false, so
 * bookmarks are the default.
 */
package com.video.locker.allvideodownloader.VideoDownloader.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.video.locker.allvideodownloader.R;
import com.video.locker.allvideodownloader.VideoDownloader.Fragment.BookmarkList;
import com.video.locker.allvideodownloader.VideoDownloader.Fragment.HistoryList;

/**
 * Host of the bookmark list, or of the history list when EXTRA_HISTORY is true. Its adapters
 * finish this screen when an entry is opened.
 */
public class BookmarkHistoryActivity extends AppCompatActivity {
    public static final String EXTRA_HISTORY = "history";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookmark_history);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        boolean history = getIntent().getBooleanExtra(EXTRA_HISTORY, false);
        getSupportActionBar().setTitle(history ? "History" : "Bookmarks");
        // Only on a first creation: after a restore the fragment manager re-creates the fragment
        // it already holds, and adding another would stack a second list in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.bookmarkHistoryContainer, history ? new HistoryList() : new BookmarkList())
                    .commit();
        }
    }
}
