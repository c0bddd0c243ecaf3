package com.video.locker.allvideodownloader.VideoDownloader.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.video.locker.allvideodownloader.R;
import com.video.locker.allvideodownloader.VideoDownloader.Adapter.CustomGridScreen;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Home of the video downloader: a grid of sites and screens, an address field that opens the
 * browser, and the bookmark and history lists.
 */
public class BrowserHomeScreenActivity extends AppCompatActivity {

    /**
     * True while the bookmark or history list was opened from here: a tapped entry then starts the
     * browser. The browser sets it false, so the list only returns to it.
     */
    public static boolean listOpenedFromHome;

    private static final String[] SITES = {"http://www.dailymotion.com", "http://vimeo.com",
            "http://www.facebook.com", "http://www.instagram.com"};

    private EditText edtAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser_home);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Video Downloader");

        // Titles of the positions CustomGridScreen has icons for, without the QR code scanner.
        ArrayList<String> titles = new ArrayList<>(Arrays.asList("Dailymotion", "Vimeo", "Facebook", "Instagram", "Settings", "Downloads"));
        GridView gridView = findViewById(R.id.gridHome);
        gridView.setAdapter(new CustomGridScreen(this, titles));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < SITES.length) {
                    openBrowser(SITES[position]);
                } else if (position == 4) {
                    startActivity(new Intent(BrowserHomeScreenActivity.this, SettingsActivity.class));
                } else {
                    startActivity(new Intent(BrowserHomeScreenActivity.this, DownloadVideoActivity.class));
                }
            }
        });

        edtAddress = findViewById(R.id.edtHomeAddress);
        edtAddress.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                openTypedAddress();
                return true;
            }
        });
        findViewById(R.id.btnHomeGo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTypedAddress();
            }
        });

        findViewById(R.id.btnHomeBookmarks).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openList(false);
            }
        });
        findViewById(R.id.btnHomeHistory).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openList(true);
            }
        });
    }

    private void openTypedAddress() {
        String address = edtAddress.getText().toString().trim();
        if (address.length() != 0) {
            openBrowser(URLUtil.isNetworkUrl(address) ? address : "http://" + address);
        }
    }

    /**
     * Hands the URL to the browser the same way the bookmark and history lists do.
     */
    private void openBrowser(String url) {
        SharedPreferences.Editor editor = getSharedPreferences("saveurlcheck", Context.MODE_PRIVATE).edit();
        editor.putBoolean("mybbbhhhcheck", true);
        editor.putString("myurlcheck", url);
        editor.commit();
        startActivity(new Intent(this, BrowserActivity.class));
    }

    private void openList(boolean history) {
        listOpenedFromHome = true;
        startActivity(new Intent(this, BookmarkHistoryActivity.class).putExtra(BookmarkHistoryActivity.EXTRA_HISTORY, history));
    }
}
