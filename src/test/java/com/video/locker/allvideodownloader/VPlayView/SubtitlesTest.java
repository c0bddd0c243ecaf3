/*
 * Robolectric tests for the player's subtitles on a single 10 s clip that has a clip.srt file next
 * to it. setUp writes the SRT, opens VideoViewActivity with a one-item playlist, waits for the
 * player's extSubtitles to load, and taps the subtitles button, so each test starts with that
 * dialog open. subtitleAt moves the looper clock forward from the current position, so each test
 * asks for positions in increasing order. The tests cover choosing the local file, searching a
 * local SubtitleSite reached through the JVM HTTP proxy properties, and unzipping with Decompress.
 */
package com.video.locker.allvideodownloader.VPlayView;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.video.locker.allvideodownloader.Activity.VideoViewActivity;
import com.video.locker.allvideodownloader.Activity.VideoViewActivityTest;
import com.video.locker.allvideodownloader.DClass.Model_Video;
import com.video.locker.allvideodownloader.R;
import com.video.locker.allvideodownloader.TestDevice;
import com.video.locker.allvideodownloader.VPlayView.subtitle.CustomSpinnerAdapter;
import com.video.locker.allvideodownloader.VPlayView.subtitle.Decompress;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import subtitlesite.SubtitleSite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SubtitlesTest {
    private JzvdStd player;
    private TextView subtitle;

    @Before
    public void setUp() throws Exception {
        TestDevice.setUp();
        File clip = TestDevice.video("Movies/clip.mp4", 10000);
        // Two cues with CRLF line endings: "Hello there." from 1.000 to 2.500 s, and a two-line
        // cue from 4.000 to 6.000 s.
        try (FileOutputStream out = new FileOutputStream(new File(clip.getParent(), "clip.srt"))) {
            out.write(("1\r\n00:00:01,000 --> 00:00:02,500\r\nHello there.\r\n\r\n"
                    + "2\r\n00:00:04,000 --> 00:00:06,000\r\nSecond line\r\nof the cue.\r\n").getBytes("UTF-8"));
        }
        Model_Video video = new Model_Video();
        video.setStr_path(clip.getPath());
        VideoViewActivity activity = VideoViewActivityTest.open(VideoViewActivityTest.playlistIntent(
                new ArrayList<>(Arrays.asList(video)), 0)).get();
        player = activity.findViewById(R.id.jz_fullscreen_id);
        subtitle = player.findViewById(R.id.jz_subtitle_text);
        // waitFor idles the looper for up to 10 s until the player has loaded its list of local
        // subtitle files.
        TestDevice.waitFor(() -> player.extSubtitles.subtitles_ != null);
        player.findViewById(R.id.jz_subtitles).performClick();
        // Idling lets the dialog opened by the tap appear, and the tests read it as the latest
        // alert dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Plays on to positionMs and returns the subtitle shown there. */
    String subtitleAt(long positionMs) {
        // Only the gap from the current position is run. For example, at 500 ms, asking for 1500
        // advances the clock by 1000 ms.
        long now = JZMediaManager.instance().jzMediaInterface.getCurrentPosition();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(positionMs - now));
        return subtitle.getText().toString();
    }

    @Test
    public void aLocalSrtChosenInTheDialogShowsItsCuesInStepWithPlayback() {
        ListView files = (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        // clip.srt is the only subtitle file in the folder, and clip.mp4 is not listed.
        assertEquals(1, files.getCount());
        assertEquals("clip.srt", ((TextView) files.getChildAt(0).findViewById(R.id.gName)).getText().toString());
        shadowOf(files).performItemClick(0);

        // At 500 ms, which is before the first cue, no text shows.
        assertEquals("", subtitleAt(500));
        assertEquals("Hello there.", subtitleAt(1500));
        // At 3000 ms, between the cues, the text is cleared.
        assertEquals("", subtitleAt(3000));
        // The two lines of the cue are joined with "\n", with the CRLF of the file gone.
        assertEquals("Second line\nof the cue.", subtitleAt(4500));
    }

    @Test
    public void searchingTheSiteListsMostDownloadedFirstAndShowsTheChosenSubtitle() throws Exception {
        // The site is served from the stubs/subtitlesite directory, and site.port() gives the port
        // that the proxy properties below point at.
        SubtitleSite site = new SubtitleSite(new File("stubs/subtitlesite"), 0);
        // The previous proxy values are saved so the finally block can restore them for other
        // tests.
        String host = System.getProperty("http.proxyHost"), port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(site.port()));
        try {
            // The positive button turns the local-file dialog into the search dialog.
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            LinearLayout search = (LinearLayout) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
            // The dialog's children are, in order: the language spinner, the query field and the
            // result list.
            Spinner languages = (Spinner) search.getChildAt(0);
            ListView list = (ListView) search.getChildAt(2);
            // The language list loads in the background, and two entries are expected from the
            // site.
            TestDevice.waitFor(() -> languages.getCount() == 2);
            languages.setSelection(((CustomSpinnerAdapter) languages.getAdapter()).getPosition("English"));
            ((EditText) search.getChildAt(1)).setText("night");
            // Typing the query starts the search, which returns a single title.
            TestDevice.waitFor(() -> list.getCount() == 1);
            assertEquals("Night Harbor (2014)", list.getItemAtPosition(0));
            shadowOf(list).performItemClick(0);
            // Picking the title lists its three releases, most downloaded first: 4521, then 1200,
            // then 350.
            TestDevice.waitFor(() -> list.getCount() == 3);
            assertEquals("Night Harbor (2014)\nNight.Harbor.2014.720p.BluRay.x264\n4521 downloads", list.getItemAtPosition(0));
            assertTrue(((String) list.getItemAtPosition(1)).endsWith("\n1200 downloads"));
            assertTrue(((String) list.getItemAtPosition(2)).endsWith("\n350 downloads"));

            shadowOf(list).performItemClick(0);
            // Cues become non-null once the chosen subtitle has been downloaded and parsed.
            TestDevice.waitFor(() -> player.cues != null);
            // The download is saved next to the video as "clip_" plus the release name plus
            // ".srt".
            assertTrue(new File(TestDevice.STORAGE, "Movies/clip_Night.Harbor.2014.720p.BluRay.x264.srt").isFile());
            assertEquals("The harbor lights are out.", subtitleAt(1500));
            assertEquals("Then we sail at dawn.", subtitleAt(4500));
        } finally {
            // The server stops and the properties are restored even if an assertion fails.
            site.stop();
            restore("http.proxyHost", host);
            restore("http.proxyPort", port);
        }
    }

    @Test
    public void aDownloadWhoseSubtitleIsInAFolderIsUnzippedNextToTheVideo() throws Exception {
        File zip = new File(TestDevice.STORAGE, "subtitle.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // A directory entry comes first, so the file inside it is unpacked under a folder.
            out.putNextEntry(new ZipEntry("Subs/"));
            out.putNextEntry(new ZipEntry("Subs/English.srt"));
            out.write("1\r\n00:00:01,000 --> 00:00:02,000\r\nHi.\r\n".getBytes("UTF-8"));
        }
        String movies = new File(TestDevice.STORAGE, "Movies").getPath() + "/";
        File srt = new File(movies + "clip_Subs/English.srt");
        // The "clip_" prefix goes on the top folder, so "Subs/English.srt" becomes
        // "clip_Subs/English.srt" under Movies, and unzip's result must include that path.
        assertTrue(new Decompress(zip.getPath(), movies, "clip_").unzip().contains(srt.getPath()));
        assertTrue(srt.length() > 0);
    }

    private static void restore(String key, String value) {
        // A null means the property was unset before, and System.setProperty rejects a null value,
        // so it is cleared instead.
        if (value == null) {
            System.clearProperty(key);
        } else {
            System.setProperty(key, value);
        }
    }
}
