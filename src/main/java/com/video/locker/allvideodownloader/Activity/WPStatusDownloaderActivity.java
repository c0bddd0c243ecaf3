/*
 * Lists the files in one folder on external storage as Model_Video rows and acts on the rows the
 * user selects. refreshDownloadVideo rebuilds everything: it reads the folder, makes a new
 * adapter, then calls BottomMenuHandler to show the action bar only while something is selected.
 * The selection is held by WPStatusDAdapter as positions, and getSelectedVideos maps them back to
 * al_video. The list and the adapter must therefore come from the same refresh. Sharing sends file
 * Uris to a chooser; deleting removes the files, has the adapter drop them from MediaStore and
 * reloads.
 */
package com.video.locker.allvideodownloader.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.video.locker.allvideodownloader.Adapter.WPStatusDAdapter;
import com.video.locker.allvideodownloader.DClass.Model_Video;
import com.video.locker.allvideodownloader.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The saved statuses: the videos in "Whatsapp Status Download/" on external storage, where the
 * Status tab saves them. A bottom bar shares or deletes the selected ones.
 */
public class WPStatusDownloaderActivity extends AppCompatActivity {

    RecyclerView rView_wpstatus;
    TextView label_wpstatus;
    LinearLayout bottom_main_layout, share_layout, delete_layout;
    /**
     * Replaced, not cleared, on each refresh; the positions in the adapter's selection index into
     * this list.
     */
    public ArrayList<Model_Video> al_video = new ArrayList<>();
    public WPStatusDAdapter wpStatusDAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wpstatus_downloader);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar_wpstatus));
        getSupportActionBar().setTitle("Saved Statuses");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        rView_wpstatus = (RecyclerView) findViewById(R.id.rView_wpstatus);
        label_wpstatus = (TextView) findViewById(R.id.label_wpstatus);
        bottom_main_layout = (LinearLayout) findViewById(R.id.bMain_wpstatus);
        share_layout = (LinearLayout) findViewById(R.id.share_layout_wpstatus);
        delete_layout = (LinearLayout) findViewById(R.id.delete_layout_wpstatus);
        rView_wpstatus.setLayoutManager(new LinearLayoutManager(this));

        // Listeners are set once; they read al_video and the adapter when clicked, so later
        // refreshes are picked up.
        onBottomMenuClickEvent();
        // Must run in onCreate, because onBackPressed and BottomMenuHandler use the adapter this
        // creates.
        refreshDownloadVideo();
    }

    /** Reads the saved statuses again and rebuilds the list. */
    public void refreshDownloadVideo() {
        al_video = new ArrayList<>();
        // listFiles is null when the folder does not exist or cannot be read, which leaves the
        // list empty; rows follow listFiles' order.
        File[] files = new File(Environment.getExternalStorageDirectory(), "Whatsapp Status Download").listFiles();
        if (files != null) {
            for (File file : files) {
                // Subfolders are skipped, so only files become rows.
                if (file.isFile()) {
                    Model_Video model_video = new Model_Video();
                    model_video.setStr_path(file.getPath());
                    model_video.setStr_title(file.getName());
                    // Each file is opened by MediaMetadataRetriever during the refresh to read its
                    // length.
                    model_video.setStr_duration(getDuration(file));
                    // The size is kept as a byte count in decimal text; a 2 MiB file, for example,
                    // gives "2097152".
                    model_video.setStr_size(String.valueOf(file.length()));
                    al_video.add(model_video);
                }
            }
        }
        // Replaced together with al_video, so both always refer to the same list.
        wpStatusDAdapter = new WPStatusDAdapter(this, al_video, this);
        rView_wpstatus.setAdapter(wpStatusDAdapter);
        // The empty label is shown only when no file was found.
        label_wpstatus.setVisibility(al_video.size() > 0 ? View.GONE : View.VISIBLE);
        BottomMenuHandler();
    }

    /** The duration in ms as text, "0" when the file has none. */
    String getDuration(File file) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // setDataSource throws IllegalArgumentException for a file that cannot be opened as
            // media; that is a RuntimeException, so such files get "0".
            retriever.setDataSource(file.getPath());
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // extractMetadata returns null when the duration key is absent.
            return duration == null ? "0" : duration;
        } catch (RuntimeException e) {
            return "0";
        } finally {
            try {
                // release runs on every path, failures included, to free the retriever's native
                // resources.
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /** Shows the bottom bar while any video is selected. */
    public void BottomMenuHandler() {
        if (wpStatusDAdapter.getSelectedCount() > 0) {
            bottom_main_layout.setVisibility(View.VISIBLE);
        } else {
            bottom_main_layout.setVisibility(View.GONE);
        }
    }

    ArrayList<Model_Video> getSelectedVideos() {
        SparseBooleanArray selected = wpStatusDAdapter.getSelectedIds();
        ArrayList<Model_Video> videos = new ArrayList<>();
        // keyAt returns the stored positions in ascending order, so a selection of {0, 3} yields
        // al_video[0] then al_video[3].
        for (int i = 0; i < selected.size(); i++) {
            videos.add(al_video.get(selected.keyAt(i)));
        }
        return videos;
    }

    public void onBottomMenuClickEvent() {
        share_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<Uri> uris = new ArrayList<>();
                for (Model_Video video : getSelectedVideos()) {
                    uris.add(Uri.fromFile(new File(video.getStr_path())));
                }
                Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE);
                share.setType("video/*");
                share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                startActivity(Intent.createChooser(share, "Share Video !!!"));
                // The selection is cleared once the chooser is launched, without waiting for the
                // share to finish.
                wpStatusDAdapter.removeSelection();
            }
        });

        delete_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(WPStatusDownloaderActivity.this)
                        .setTitle(" Delete ")
                        .setMessage("Are you sure?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                for (Model_Video video : getSelectedVideos()) {
                                    File file = new File(video.getStr_path());
                                    // Only files that were actually removed are dropped from
                                    // MediaStore.
                                    if (file.delete()) {
                                        wpStatusDAdapter.deleteFileFromMediaStore(getContentResolver(), file);
                                    }
                                }
                                Toast.makeText(getApplicationContext(), "Delete Successfully...", Toast.LENGTH_SHORT).show();
                                // Reloading rebuilds the list and the adapter, so the rows of
                                // deleted files disappear.
                                refreshDownloadVideo();
                            }
                        })
                        .setNegativeButton("No", null)
                        .show();
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // An active selection is cleared before leaving.
        if (wpStatusDAdapter.getSelectedCount() > 0) {
            wpStatusDAdapter.removeSelection();
        } else {
            super.onBackPressed();
        }
    }
}
