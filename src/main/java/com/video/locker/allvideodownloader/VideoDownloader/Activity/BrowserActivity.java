/*
 * Runs an in-app browser that collects the video URLs a page loads and offers them for download.
 * The WebViewClient and download listener feed onVideoSrcIntercept, which gathers distinct URLs in
 * videoSources until onPageStart clears them for the next page; onPageLoaded records each new URL
 * in history. offerDownload chooses by pageUrl: Dailymotion and Vimeo pages are resolved by their
 * services into quality sheets, and other pages offer their collected files. The sheets call back
 * onDownloadClicked, which turns a row title or Vimeo row position into a link through qualities
 * or vimeoList and starts a DownloadTask.
 */
package com.video.locker.allvideodownloader.VideoDownloader.Activity;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.video.locker.allvideodownloader.DClass.MyApp;
import com.video.locker.allvideodownloader.R;
import com.video.locker.allvideodownloader.VideoDownloader.Adapter.BookmarkListAdapter;
import com.video.locker.allvideodownloader.VideoDownloader.Adapter.HistoryListAdapter;
import com.video.locker.allvideodownloader.VideoDownloader.DownloadDialogSheet.BottomDialogSheet;
import com.video.locker.allvideodownloader.VideoDownloader.DownloadDialogSheet.SimpleSheetDialog;
import com.video.locker.allvideodownloader.VideoDownloader.DownloadDialogSheet.VideoEntityJson;
import com.video.locker.allvideodownloader.VideoDownloader.DownloadService.Dailymotion_service;
import com.video.locker.allvideodownloader.VideoDownloader.DownloadService.Vimeo_Service;
import com.video.locker.allvideodownloader.VideoDownloader.Interfaces.NotificationReceiver;
import com.video.locker.allvideodownloader.VideoDownloader.Interfaces.Interact;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The downloader's web browser. Its page client reports the video files a page loads; the
 * download button offers them, or the qualities of a Dailymotion or Vimeo video, in a bottom
 * sheet, and a chosen one is downloaded into the "Video Downloader" folder.
 */
public class BrowserActivity extends AppCompatActivity implements Interact, BottomDialogSheet.BSCallBack, SimpleSheetDialog.BSCallBack {

    public static final String DOWNLOAD_FOLDER = "Video Downloader";
    private static final String DAILYMOTION_METADATA = "http://www.dailymotion.com/player/metadata/video/";
    /**
     * Compared with the lower-cased suffix of a resource's last path segment in onLoadResource, so
     * an upper-case suffix such as MP4 also matches.
     */
    private static final List<String> VIDEO_EXTENSIONS = Arrays.asList("mp4", "m4v", "3gp", "webm", "mkv", "mov", "flv", "avi");
    /**
     * The progress and completion notifications share this id, so each one replaces the last
     * rather than adding another.
     */
    public static final int NOTIFICATION_ID = 1;

    private WebView webView;
    private EditText edtAddress;
    private SwipeRefreshLayout swipeRefresh;
    private Button btnDownload;

    /**
     * Set on each load request and on page start and finish, and never null. offerDownload decides
     * from it which sheet to show.
     */
    private String pageUrl = "";
    /**
     * The last URL written to history, so that a reload or a repeated finish event for the same
     * URL is not saved twice.
     */
    private String lastHistoryUrl = "";
    /**
     * The last non-empty title reported along with a video; it is used as the sheet title, with
     * the guessed file name as the fallback.
     */
    private String videoTitle = "";
    /**
     * Distinct URLs in the order they were found; its size is shown on the download button.
     */
    private final ArrayList<String> videoSources = new ArrayList<>();
    /** Row titles of the open quality sheet to their URLs (Dailymotion or a page's files). */
    private HashMap<String, String> qualities;
    /** Entries of the open Vimeo sheet; its rows report their position. */
    private List<VideoEntityJson> vimeoList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        edtAddress = findViewById(R.id.edtAddress);
        edtAddress.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String address = edtAddress.getText().toString().trim();
                if (address.length() != 0) {
                    loadAddress(URLUtil.isNetworkUrl(address) ? address : "http://" + address);
                }
                edtAddress.clearFocus();
                // Returning true consumes the editor action, so the keyboard's default action does
                // not also run.
                return true;
            }
        });

        webView = findViewById(R.id.webView);
        // Sets up the page client and download listener that collect videos, before any page
        // loads.
        onCreateWebView(webView);

        swipeRefresh = findViewById(R.id.swipeRefresh);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                webView.reload();
            }
        });

        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                }
            }
        });
        findViewById(R.id.btnForward).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoForward()) {
                    webView.goForward();
                }
            }
        });
        findViewById(R.id.btnReload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.reload();
            }
        });
        btnDownload = findViewById(R.id.btnDownload);
        btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                offerDownload();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The switch of the settings screen.
        swipeRefresh.setEnabled(getSharedPreferences("Shared_Prefs", MODE_PRIVATE).getBoolean("pullToRefresh", false));
        // A URL handed over by the home screen or an opened bookmark or history entry.
        SharedPreferences saved = getSharedPreferences("saveurlcheck", Context.MODE_PRIVATE);
        if (saved.getBoolean("mybbbhhhcheck", false)) {
            // The flag is cleared, with a synchronous commit, before the URL is loaded, so the
            // handed-over URL loads once and not again on the next resume.
            saved.edit().putBoolean("mybbbhhhcheck", false).commit();
            loadAddress(saved.getString("myurlcheck", ""));
        }
    }

    private void loadAddress(String url) {
        // Set at once, not only when the page starts, so a download or bookmark request made
        // before then already uses the new address.
        pageUrl = url;
        edtAddress.setText(url);
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history first and leaves the screen only when there is
        // nothing left to go back to.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_browser, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_add_bookmark) {
            // The adapter is built only for its save method; it stores the current pageUrl and the
            // page title, which is empty when the WebView has none.
            new BookmarkListAdapter(this, null, null, null).saveBookmark(this, pageUrl, pageTitle());
            Toast.makeText(this, "Bookmark added", Toast.LENGTH_SHORT).show();
            return true;
        } else if (id == R.id.action_bookmarks || id == R.id.action_history) {
            // The lists finish back to this screen, which loads the chosen entry on resume.
            BrowserHomeScreenActivity.listOpenedFromHome = false;
            startActivity(new Intent(this, BookmarkHistoryActivity.class)
                    .putExtra(BookmarkHistoryActivity.EXTRA_HISTORY, id == R.id.action_history));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private String pageTitle() {
        // getTitle can return null, for example before a page has loaded; an empty string is
        // returned instead, so bookmarks and history never receive null.
        String title = webView.getTitle();
        return title == null ? "" : title;
    }

    // ---------------- page callbacks (Interact) ----------------

    @Override
    public void onCreateWebView(final WebView view) {
        WebSettings settings = view.getSettings();
        // Script and DOM storage are turned on because many video pages build their players in
        // script; the file requests those players make are what onLoadResource watches.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        view.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Follows redirects and link navigation, overriding the address that loadAddress
                // set.
                pageUrl = url;
                onPageStart(view);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                pageUrl = url;
                onPageLoaded(view);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                // Every resource request is checked. The suffix after the last dot of the last
                // path segment, with no query, is compared to VIDEO_EXTENSIONS: a path ending in
                // clip.MP4 followed by a query gives "mp4" and is collected, while a segment with
                // no dot, or no path at all, is skipped.
                String name = Uri.parse(url).getLastPathSegment();
                if (name != null && name.contains(".")
                        && VIDEO_EXTENSIONS.contains(name.substring(name.lastIndexOf('.') + 1).toLowerCase())) {
                    onVideoSrcIntercept(url, view.getTitle());
                }
            }
        });
        // A link to a file the WebView cannot show arrives here with its MIME type.
        view.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Only video MIME types are collected, and nothing is downloaded here. The file is
                // only added to the list offered by the download button.
                if (mimetype != null && mimetype.startsWith("video/")) {
                    onVideoSrcIntercept(url, view.getTitle());
                }
            }
        });
    }

    /** A new page starts: the videos of the last one are forgotten. */
    @Override
    public void onPageStart(WebView webView) {
        edtAddress.setText(pageUrl);
        videoSources.clear();
        videoTitle = "";
        // The label goes back to plain "Download" so that it matches the emptied list.
        btnDownload.setText("Download");
    }

    /** A page has loaded: it goes into the history. */
    @Override
    public void onPageLoaded(WebView webView) {
        swipeRefresh.setRefreshing(false);
        // Only a URL that differs from the last one saved is written, which stops repeat finish
        // events for one page from adding duplicate history entries.
        if (!pageUrl.equals(lastHistoryUrl)) {
            lastHistoryUrl = pageUrl;
            new HistoryListAdapter(this, null, null, null).saveHistory(this, pageUrl, pageTitle());
        }
    }

    @Override
    public void onVideoSrcIntercept(String videoSrc, String title) {
        // A repeated URL is not added again, so the count and the sheet rows list each file once;
        // a repeat can still update the title.
        if (!videoSources.contains(videoSrc)) {
            videoSources.add(videoSrc);
        }
        // An empty title keeps the earlier one, so a later report without a title does not wipe
        // it.
        if (!TextUtils.isEmpty(title)) {
            videoTitle = title;
        }
        // For example, three collected files show "Download (3)".
        btnDownload.setText("Download (" + videoSources.size() + ")");
    }

    /** Several sources in one string, separated by commas. */
    @Override
    public void onVideoSourcesIntercept(String sources, String title) {
        // Each piece is trimmed, so "a.mp4, b.mp4" gives two URLs without a leading space.
        for (String src : sources.split(",")) {
            onVideoSrcIntercept(src.trim(), title);
        }
    }

    @Override
    public void onReceiveVideoUrl(WebView view, String url, String title, String youtube) {
        // The view and youtube arguments are not used; the URL goes through the same path as any
        // other intercepted source.
        onVideoSrcIntercept(url, title);
    }

    /** Audio is not offered for download. */
    @Override
    public void onAudioSourcesIntercept(String audioSources, String title) {
    }

    @Override
    public void onAudioSrcIntercept(String audioSrc, String title) {
    }

    // ---------------- download offers ----------------

    private void offerDownload() {
        // Both lookups are reset so that onDownloadClicked cannot resolve a row against an earlier
        // sheet; only the sheet opened now sets one of them.
        qualities = null;
        vimeoList = null;
        // The site checks come first, so on Dailymotion or Vimeo pages any collected files are
        // ignored in favour of the service's qualities.
        if (pageUrl.contains("dailymotion.com") && pageUrl.contains("/video/")) {
            fetchDailymotion();
        } else if (pageUrl.contains("vimeo.com")) {
            fetchVimeo();
        } else if (videoSources.size() == 1) {
            // With a single file the sheet gets the URL itself; qualities stays null, so
            // onDownloadClicked downloads that URL as it is.
            new BottomDialogSheet(this).showSimpleSheet(sheetTitle(videoSources.get(0)), videoSources.get(0), null, this);
        } else if (videoSources.size() > 1) {
            // Insertion order, so the sheet's sizes (read from the values) match its rows.
            qualities = new LinkedHashMap<>();
            for (String src : videoSources) {
                String name = URLUtil.guessFileName(src, null, null);
                // Rows are keyed by the guessed file name. A later source with the same name is
                // keyed by its full URL instead, so no source is lost: two sources both named
                // video.mp4 give the rows "video.mp4" and the second source's URL.
                qualities.put(qualities.containsKey(name) ? src : name, src);
            }
            new BottomDialogSheet(this).showListSheet(sheetTitle(videoSources.get(0)), null,
                    new ArrayList<>(qualities.keySet()), qualities, "tag_page", this);
        } else {
            Toast.makeText(this, "No video found on this page", Toast.LENGTH_SHORT).show();
        }
    }

    private String sheetTitle(String src) {
        // Falls back to the file name guessed from the URL when no page title has been seen.
        return TextUtils.isEmpty(videoTitle) ? URLUtil.guessFileName(src, null, null) : videoTitle;
    }

    private void fetchDailymotion() {
        // The id is the text after "/video/" up to the first '?', '#', '/' or '_'; for a path
        // ending in /video/x7abc_some-title?start=1 it is "x7abc".
        String id = pageUrl.substring(pageUrl.indexOf("/video/") + "/video/".length()).split("[?#/_]")[0];
        new Dailymotion_service(this, pageUrl, false, new Dailymotion_service.CompleteListener() {
            @Override
            public void onSuccess(HashMap<String, String> videoList, String title, String imageUrl) {
                // Kept so that the row title the sheet reports can be mapped back to its URL in
                // onDownloadClicked.
                qualities = videoList;
                // Rows in the map's own order, the order its values give the sizes in.
                new BottomDialogSheet(BrowserActivity.this).showListSheet(title, imageUrl,
                        new ArrayList<>(videoList.keySet()), videoList, "tag_dailymotion", BrowserActivity.this);
            }

            @Override
            public void onFailure() {
                Toast.makeText(BrowserActivity.this, "No video found on this page", Toast.LENGTH_SHORT).show();
            }
        }).execute(DAILYMOTION_METADATA + id);
    }

    private void fetchVimeo() {
        new Vimeo_Service(this, pageUrl, false, new Vimeo_Service.CompleteListener() {
            @Override
            public void onPreExecute() {
                // The sheet opens while the service loads and is then filled by
                // showListSheet_vimeo, whether the load succeeds or fails.
                SimpleSheetDialog.createListSheet(BrowserActivity.this).show();
            }

            @Override
            public void onSuccess(HashMap<String, VideoEntityJson> videoList, List<VideoEntityJson> listjson, String title) {
                // The Vimeo sheet reports a row position rather than a title, and
                // onDownloadClicked uses it as an index into this list.
                vimeoList = listjson;
                ArrayList<String> names = new ArrayList<>();
                for (VideoEntityJson entry : listjson) {
                    // Each row is labelled with its entry's quality, in the order of listjson, so
                    // a row's position matches its entry.
                    names.add(entry.getQuality());
                }
                SimpleSheetDialog.showListSheet_vimeo(BrowserActivity.this, null, title, names, listjson, "tag_vimeo", BrowserActivity.this);
            }

            @Override
            public void onFailure() {
                // No links: the preload sheet shows "Try Again!".
                SimpleSheetDialog.showListSheet_vimeo(BrowserActivity.this, null, "", null, null, "tag_vimeo", BrowserActivity.this);
            }
        }).execute();
    }

    @Override
    public void onBsHidden() {
    }

    /**
     * Called with a file URL, a row title of the quality sheet or, from the Vimeo sheet, a row
     * position.
     */
    @Override
    public void onDownloadClicked(String url) {
        String link = url;
        // A row title of the open quality sheet maps to its URL. Otherwise, while a Vimeo list is
        // open, a digit-only string is a row position, so "2" picks vimeoList.get(2).url. Any
        // other value is taken to be the URL itself.
        if (qualities != null && qualities.containsKey(url)) {
            link = qualities.get(url);
        } else if (vimeoList != null && !url.isEmpty() && TextUtils.isDigitsOnly(url)) {
            link = vimeoList.get(Integer.parseInt(url)).url;
        }
        // The task keeps only the application context, so the download carries on if this activity
        // finishes.
        new DownloadTask(this, link).execute();
    }

    /**
     * Downloads one file into the download folder under a notification (id 1, whose cancel
     * action NotificationReceiver handles by dismissing it), then has the media scanner index it.
     */
    private static class DownloadTask extends AsyncTask<Void, Void, File> {
        private final Context context;
        private final String url;
        private final String fileName;

        DownloadTask(Context context, String url) {
            // Holding the application context instead of the activity means a running task does
            // not keep the activity alive.
            this.context = context.getApplicationContext();
            this.url = url;
            // The name is guessed from the URL alone; FileOutputStream overwrites, so a later
            // download with the same guessed name replaces the earlier file.
            this.fileName = URLUtil.guessFileName(url, null, null);
        }

        @Override
        protected void onPreExecute() {
            // The cancel action sends a broadcast to NotificationReceiver. Request code 0 with
            // FLAG_UPDATE_CURRENT gives every download the same PendingIntent.
            PendingIntent cancel = PendingIntent.getBroadcast(context, 0,
                    new Intent(context, NotificationReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
            // Progress is shown as indeterminate, since the file's length is never read.
            NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, new NotificationCompat.Builder(context, MyApp.CHANNEL_ID)
                    .setSmallIcon(android.R.drawable.stat_sys_download)
                    .setContentTitle(fileName)
                    .setContentText("Downloading...")
                    .setProgress(0, 0, true)
                    .addAction(android.R.drawable.ic_menu_close_clear_cancel, "Cancel", cancel)
                    .build());
            Toast.makeText(context, "Download started", Toast.LENGTH_SHORT).show();
        }

        @Override
        protected File doInBackground(Void... voids) {
            // If the folder cannot be created, opening the file throws, and the catch below
            // reports the failure.
            File folder = new File(Environment.getExternalStorageDirectory(), DOWNLOAD_FOLDER);
            folder.mkdirs();
            File file = new File(folder, fileName);
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                InputStream in = connection.getInputStream();
                OutputStream out = new FileOutputStream(file);
                byte[] buffer = new byte[8192];
                int n;
                // Copies in 8 KB chunks until read returns -1 at the end of the stream.
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                out.close();
                in.close();
                connection.disconnect();
                return file;
            } catch (Exception e) {
                e.printStackTrace();
                // The partly written file is deleted, and null is returned, which onPostExecute
                // treats as failure.
                file.delete();
                return null;
            }
        }

        @Override
        protected void onPostExecute(File file) {
            if (file == null) {
                // On failure the progress notification is removed instead of being replaced.
                NotificationManagerCompat.from(context).cancel(NOTIFICATION_ID);
                Toast.makeText(context, "Download failed", Toast.LENGTH_SHORT).show();
                return;
            }
            // The same id replaces the progress notification; auto-cancel dismisses it when it is
            // tapped.
            NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, new NotificationCompat.Builder(context, MyApp.CHANNEL_ID)
                    .setSmallIcon(android.R.drawable.stat_sys_download_done)
                    .setContentTitle(fileName)
                    .setContentText("Download complete")
                    .setAutoCancel(true)
                    .build());
            // With a null MIME type the scanner infers the type from the file's extension, so
            // media apps list the new file.
            MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, null, null);
            Toast.makeText(context, "Download complete", Toast.LENGTH_SHORT).show();
        }
    }
}
