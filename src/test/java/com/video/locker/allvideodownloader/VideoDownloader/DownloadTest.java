/*
 * Robolectric tests of finding videos on a page, downloading them, and managing the downloads
 * screen. Each test gets a fresh LocalWeb that is also the JVM HTTP proxy, so requests to site
 * hosts are answered from its path table; tearDown stops it. browserAt stores a start URL in
 * preferences, builds the browser and fires the page events. After the download button is tapped,
 * sheetRows polls the quality sheet until it shows the expected rows with their sizes. Background
 * work is waited on with TestDevice.waitFor on toasts or result lists.
 */
package com.video.locker.allvideodownloader.VideoDownloader;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.video.locker.allvideodownloader.Activity.VideoViewActivity;
import com.video.locker.allvideodownloader.Activity.VideoViewActivityTest;
import com.video.locker.allvideodownloader.R;
import com.video.locker.allvideodownloader.TestDevice;
import com.video.locker.allvideodownloader.VideoDownloader.Activity.BrowserActivity;
import com.video.locker.allvideodownloader.VideoDownloader.Activity.DownloadVideoActivity;
import com.video.locker.allvideodownloader.VideoDownloader.DownloadService.Dailymotion_service;
import com.video.locker.allvideodownloader.VideoDownloader.Interfaces.ImageViewTopCrop;
import com.video.locker.allvideodownloader.VideoDownloader.Interfaces.NotificationReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    /**
     * It is replaced for each test, and tearDown clears its proxy properties so that later tests
     * are not routed to a stopped server.
     */
    private LocalWeb web;

    @Before
    public void setUp() throws Exception {
        TestDevice.setUp();
        web = new LocalWeb();
    }

    @After
    public void tearDown() {
        web.stop();
    }

    @Test
    public void pageLoadingAnMp4IsOfferedAndTheFileLandsInTheDownloadsFolder() throws Exception {
        // 3000 zero bytes are served at this path, and the downloaded file must end up with the
        // same length.
        web.file("/media/clip.mp4", 3000);
        BrowserActivity browser = browserAt(web.base + "/page.html");
        WebView webView = browser.findViewById(R.id.webView);
        // onLoadResource reports the mp4 as a resource the page fetched, and that is the video the
        // download button then offers.
        shadowOf(webView).getWebViewClient().onLoadResource(webView, web.base + "/media/clip.mp4");
        browser.findViewById(R.id.btnDownload).performClick();

        Dialog sheet = ShadowDialog.getLatestDialog();
        // The latest dialog is the sheet, and its download icon starts the transfer.
        sheet.findViewById(R.id.imgIcDownload).performClick();
        NotificationManager notifications = (NotificationManager) browser.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification downloading = shadowOf(notifications).getNotification(1);
        // Notification id 1 is the download's notification; its first action must be a
        // PendingIntent aimed at NotificationReceiver.
        PendingIntent cancel = downloading.actions[0].actionIntent;
        assertEquals(NotificationReceiver.class.getName(), shadowOf(cancel).getSavedIntent().getComponent().getClassName());

        File file = new File(TestDevice.STORAGE, "Video Downloader/clip.mp4");
        // The download runs off the main thread, so the completion toast is awaited before the
        // file, media scan and notification text are checked.
        TestDevice.waitFor(() -> "Download complete".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3000, file.length());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(file.getPath()));
        assertEquals("Download complete", shadowOf(shadowOf(notifications).getNotification(1)).getContentText());
    }

    @Test
    public void dailymotionDescriptionWithTwoQualitiesGivesTwoRowsWithSizes() throws Exception {
        // %1$s fills both entries, so each quality offers an m3u8 and an mp4; only the mp4 paths
        // are registered, and "auto" has no mp4, so two rows are expected.
        String quality = "[{\"type\":\"application/x-mpegURL\",\"url\":\"%1$s.m3u8\"},{\"type\":\"video/mp4\",\"url\":\"%1$s.mp4\"}]";
        web.file("/v/240.mp4", 1800).file("/v/720.mp4", 5000)
                .page("/player/metadata/video/x7abc", "application/json", "{\"title\":\"Clip\",\"poster_url\":\"" + web.base + "/p.jpg\",\"qualities\":{"
                        + "\"240\":" + String.format(quality, web.base + "/v/240") + ",\"720\":" + String.format(quality, web.base + "/v/720")
                        + ",\"auto\":[{\"type\":\"application/x-mpegURL\",\"url\":\"x\"}]}}");
        // The host is routed through the proxy to LocalWeb, which answers the metadata path
        // registered above.
        BrowserActivity browser = browserAt("http://www.dailymotion.com/video/x7abc");
        browser.findViewById(R.id.btnDownload).performClick();

        Map<String, String> rows = sheetRows(2);
        // 1800 bytes are about 1.76 KiB and are shown as "2 KiB", and 5000 bytes are about 4.88
        // KiB and are shown as "5 KiB".
        assertEquals("2 KiB", rows.get("240p"));
        assertEquals("5 KiB", rows.get("720p HD"));
        assertEquals("Clip", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvTitleLayoutDownloadSheetList)).getText().toString());
    }

    @Test
    public void dailymotionVideoWithoutDescriptionIsReportedAndNoSheetOpens() throws Exception {
        // No path is registered for x0none, so LocalWeb answers 404.
        BrowserActivity browser = browserAt("http://www.dailymotion.com/video/x0none");
        browser.findViewById(R.id.btnDownload).performClick();
        TestDevice.waitFor(() -> "No video found on this page".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog() instanceof BottomSheetDialog);

        // A quiet check of the same page, and a fetch whose URL cannot be opened, report failure too.
        List<String> outcomes = new ArrayList<>();
        Dailymotion_service.CompleteListener listener = new Dailymotion_service.CompleteListener() {
            @Override
            public void onSuccess(HashMap<String, String> videoList, String videoTitle, String imageUrl) {
                outcomes.add("success");
            }

            @Override
            public void onFailure() {
                outcomes.add("failure");
            }
        };
        new Dailymotion_service(browser, "http://www.dailymotion.com/video/x0none", true, listener)
                .execute("http://www.dailymotion.com/player/metadata/video/x0none");
        TestDevice.waitFor(() -> outcomes.size() == 1);
        new Dailymotion_service(browser, "http://www.dailymotion.com/video/x0none", false, listener).execute("metadata/video/x0none");
        TestDevice.waitFor(() -> outcomes.size() == 2);
        // List.of equality also requires exactly one callback per run and no success.
        assertEquals(List.of("failure", "failure"), outcomes);
    }

    @Test
    public void vimeoPageGivesItsQualityList() throws Exception {
        // The video page embeds its config as JSON in a script, and the progressive list gives the
        // two qualities.
        web.file("/v/360.mp4", 1000).file("/v/720.mp4", 2000)
                .page("/76979871", "text/html", "<html><body><script>var c={\"video\":{\"title\":\"My clip\",\"id\":76979871},"
                        + "\"request\":{\"files\":{\"progressive\":[{\"quality\":\"360p\",\"url\":\"" + web.base + "/v/360.mp4\"},"
                        + "{\"quality\":\"720p\",\"url\":\"" + web.base + "/v/720.mp4\"}]},\"lang\":\"en\"}};</script></body></html>");
        BrowserActivity browser = browserAt("http://vimeo.com/76979871");
        browser.findViewById(R.id.btnDownload).performClick();

        Map<String, String> rows = sheetRows(2);
        // 1000 bytes is below 1024 and stays in bytes as "1000 B", while 2000 bytes is about 1.95
        // KiB and is shown as "2 KiB".
        assertEquals("1000 B", rows.get("360p"));
        assertEquals("2 KiB", rows.get("720p"));
        assertEquals("My clip", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvTitleLayoutDownloadSheetList)).getText().toString());
    }

    @Test
    public void downloadsScreenListsPlaysRenamesAndDeletesAVideo() throws Exception {
        File file = TestDevice.video("Video Downloader/clip.mp4", 65000);
        DownloadVideoActivity downloads = Robolectric.buildActivity(DownloadVideoActivity.class).setup().get();
        RecyclerView list = downloads.findViewById(R.id.recyclerDownloadVideo);
        shadowOf(getMainLooper()).idle();
        View row = list.getChildAt(0);
        assertEquals("clip.mp4", text(row, R.id.txtTitle_download));
        // The row shows 01:05 for the 65000 passed to TestDevice.video, which is 65 seconds.
        assertEquals("01:05", text(row, R.id.txtDuration_download));
        assertEquals("2.0 KB", text(row, R.id.txtSize_download));
        // A thumbnail's first layout already scales its image to the width.
        ImageView thumb = new ImageViewTopCrop(downloads);
        thumb.setImageResource(R.drawable.video_logo);
        thumb.layout(0, 0, 96, 64);
        float[] matrix = new float[9];
        thumb.getImageMatrix().getValues(matrix);
        // For example, a drawable 48 pixels wide laid out 96 wide gives a scale of 2.0.
        assertEquals(96f / thumb.getDrawable().getIntrinsicWidth(), matrix[Matrix.MSCALE_X], 0.001f);

        row.findViewById(R.id.relative111).performClick();
        Intent play = shadowOf(downloads).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), play.getComponent().getClassName());
        // The started intent is handed to VideoViewActivityTest's helpers, which open the player
        // and check that it plays this file's path.
        VideoViewActivityTest.open(play);
        VideoViewActivityTest.assertPlaying(file.getPath());

        menu(list, "Rename");
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) rename.findViewById(R.id.rename_edit)).setText("holiday");
        rename.findViewById(R.id.rename_ok).performClick();
        // Idling for 200 ms runs delayed main-thread work, after which the new name must carry the
        // .mp4 extension, so "holiday" becomes holiday.mp4.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        File renamed = new File(file.getParentFile(), "holiday.mp4");
        assertTrue(renamed.exists());
        assertEquals("holiday.mp4", text(list.getChildAt(0), R.id.txtTitle_download));

        menu(list, "Delete");
        // The file is deleted only once the confirmation's positive button is pressed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(renamed.exists());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Opens the first row's popup and picks the item. */
    private static void menu(RecyclerView list, String item) {
        // Only the first row's menu is used, which is enough because each test here has a single
        // row.
        list.getChildAt(0).findViewById(R.id.item_more).performClick();
        TestDevice.clickPopupItem(item);
    }

    /** A browser that has loaded the page at url. */
    private static BrowserActivity browserAt(String url) {
        // commit writes synchronously, so the browser reads these preference values when it is
        // built just below.
        RuntimeEnvironment.getApplication().getSharedPreferences("saveurlcheck", 0).edit()
                .putBoolean("mybbbhhhcheck", true).putString("myurlcheck", url).commit();
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        WebView webView = browser.findViewById(R.id.webView);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // The page is started with whatever the browser loaded and finished with url, so the page
        // counts as finished at url.
        client.onPageStarted(webView, shadowOf(webView).getLastLoadedUrl(), null);
        client.onPageFinished(webView, url);
        return browser;
    }

    /** Title to size of each row of the quality sheet, once it shows count rows with their sizes. */
    private static Map<String, String> sheetRows(int count) throws Exception {
        Map<String, String> rows = new HashMap<>();
        TestDevice.waitFor(() -> {
            // Rows are cleared on each poll so that a sheet still filling in does not leave stale
            // entries.
            rows.clear();
            Dialog sheet = ShadowDialog.getLatestDialog();
            RecyclerView list = sheet == null ? null : sheet.findViewById(R.id.recyclerDownloadSheetList);
            for (int i = 0; list != null && sheet.isShowing() && i < list.getChildCount(); i++) {
                String size = ((TextView) list.getChildAt(i).findViewById(R.id.tvSizeItemList)).getText().toString();
                // Rows whose size is still empty are skipped, because sizes arrive after the rows;
                // rows are keyed by title, so two equal titles would count as one.
                if (!size.isEmpty()) {
                    rows.put(((TextView) list.getChildAt(i).findViewById(R.id.tvQualityTitleItemList)).getText().toString(), size);
                }
            }
            return rows.size() == count;
        });
        return rows;
    }
}
