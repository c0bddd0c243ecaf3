/*
 * Robolectric tests that open VideoViewActivity in four ways and check which file its player ends
 * up playing: a playlist intent carrying a path, the list and a position; a bare URL extra; an
 * ACTION_VIEW of a media-store URI; and an ACTION_VIEW of another app's content URI. setUp builds
 * the three-item list from files that TestDevice creates. open drives the activity to resumed and
 * drains the main looper. assertPlaying then reads the single MediaPlayer held by JZMediaManager's
 * instance. Every check on playback goes through that shared player, so it reflects whichever
 * activity opened it last.
 */
package com.video.locker.allvideodownloader.Activity;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.widget.ListView;
import android.widget.TextView;

import com.video.locker.allvideodownloader.DClass.Model_Video;
import com.video.locker.allvideodownloader.R;
import com.video.locker.allvideodownloader.TestDevice;
import com.video.locker.allvideodownloader.VPlayView.JZMediaManager;
import com.video.locker.allvideodownloader.VPlayView.JzvdStd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoViewActivityTest {
    /**
     * JUnit makes a new test instance for each test, so the list starts empty and holds exactly
     * one.mp4, two.mp4 and three.mp4 at indexes 0, 1 and 2.
     */
    private final ArrayList<Model_Video> list = new ArrayList<>();

    @Before
    public void setUp() {
        // Runs before any TestDevice.video call, so the files are created after the device setup.
        TestDevice.setUp();
        for (String name : new String[]{"one", "two", "three"}) {
            File file = TestDevice.video("Movies/" + name + ".mp4", 60000);
            Model_Video video = new Model_Video();
            video.setStr_path(file.getPath());
            // The file name, such as "two.mp4", is the title the player is expected to show.
            video.setStr_title(file.getName());
            list.add(video);
        }
    }

    public static ActivityController<VideoViewActivity> open(Intent intent) {
        // setup() takes the activity through create, start and resume; idling the looper
        // afterwards runs work posted during those steps, so callers can assert on the player
        // straight away.
        ActivityController<VideoViewActivity> controller = Robolectric.buildActivity(VideoViewActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    public static Intent playlistIntent(ArrayList<Model_Video> list, int position) {
        // The extra keys "videoItem", "videoList" and "posss" must match the ones the activity
        // reads; for position 1, videoItem is the path of two.mp4.
        return new Intent(RuntimeEnvironment.getApplication(), VideoViewActivity.class)
                .putExtra("videoItem", list.get(position).getStr_path()).putExtra("videoList", list).putExtra("posss", position);
    }

    public static void assertPlaying(String path) {
        MediaPlayer mp = JZMediaManager.instance().jzMediaInterface.mediaPlayer;
        // Comparing DataSource values checks which file was loaded, and isPlaying checks that
        // playback actually started.
        assertEquals(DataSource.toDataSource(path), shadowOf(mp).getDataSource());
        assertTrue(mp.isPlaying());
    }

    /**
     * Trace: the player starts at index 1 (two.mp4), next moves it to index 2 (three.mp4), and the
     * dialog lists all 3 items. Tapping row 0 finishes this activity and starts a new one with
     * posss 0, which plays one.mp4.
     */
    @Test
    public void playlistPlaysItsItemNextAndTheOneTappedInTheDialog() {
        VideoViewActivity activity = open(playlistIntent(list, 1)).get();
        JzvdStd player = activity.findViewById(R.id.jz_fullscreen_id);
        assertPlaying(list.get(1).getStr_path());
        assertEquals("two.mp4", ((TextView) player.findViewById(R.id.jz_title)).getText().toString());

        player.findViewById(R.id.jz_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertPlaying(list.get(2).getStr_path());
        assertEquals("three.mp4", ((TextView) player.findViewById(R.id.jz_title)).getText().toString());

        player.findViewById(R.id.jz_playlist).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView rows = (ListView) shadowOf(dialog).getView();
        assertEquals(3, rows.getAdapter().getCount());
        // The click goes to the row's menu_rootview view, not through the ListView's item click.
        rows.getChildAt(0).findViewById(R.id.menu_rootview).performClick();
        assertTrue(activity.isFinishing());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(0, started.getIntExtra("posss", -1));
        // Robolectric only records started intents, so the test opens the new activity itself.
        open(started);
        assertPlaying(list.get(0).getStr_path());
    }

    @Test
    public void urlPlaysAsAOneItemPlaylist() {
        String url = "http://127.0.0.1:8080/clips/remote.mp4";
        // The URL is made playable on the test device before the activity opens; the intent
        // carries only the "videoItemurl" extra.
        TestDevice.playable(DataSource.toDataSource(url), 30000);
        VideoViewActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), VideoViewActivity.class)
                .putExtra("videoItemurl", url)).get();
        assertPlaying(url);
        // The expected title is the URL's last path segment.
        assertEquals("remote.mp4", ((TextView) activity.findViewById(R.id.jz_fullscreen_id).findViewById(R.id.jz_title)).getText().toString());
    }

    @Test
    public void viewIntentOfAnIndexedVideoOpensThePlayerOnItsFile() {
        // The URI is the MediaStore content URI for the id that TestDevice reports for three.mp4.
        Uri uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, TestDevice.id(new File(list.get(2).getStr_path())));
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "video/mp4");
        ArrayList<String> handlers = new ArrayList<>();
        // Resolving the implicit intent checks that the manifest lists VideoViewActivity as a
        // handler for video/mp4 views.
        for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(view, 0)) {
            handlers.add(info.activityInfo.name);
        }
        assertTrue(handlers.contains(VideoViewActivity.class.getName()));
        // The activity is then opened explicitly, because Robolectric does not route implicit
        // intents to an activity.
        open(view.setClass(RuntimeEnvironment.getApplication(), VideoViewActivity.class));
        assertPlaying(list.get(2).getStr_path());
    }

    /** Another app's file provider: it names its files by their path under a "root" segment and has no DATA column. */
    public static class OtherAppFiles extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Only DISPLAY_NAME is returned, whatever projection is asked for, so the cursor gives
            // the activity no file path.
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME});
            cursor.addRow(new Object[]{uri.getLastPathSegment()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI reports video/mp4, matching the type set on the view intent.
            return "video/mp4";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // insert, delete and update do nothing; the test only reads from this provider.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void viewIntentFromAnotherAppsFileProviderPlaysTheFileItNames() {
        Robolectric.setupContentProvider(OtherAppFiles.class, "other.app.files");
        // The path after "/root" is the file's absolute path, which the player is expected to
        // resolve to one.mp4.
        Uri uri = Uri.parse("content://other.app.files/root" + list.get(0).getStr_path());
        open(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "video/mp4").setClass(RuntimeEnvironment.getApplication(), VideoViewActivity.class));
        assertPlaying(list.get(0).getStr_path());
    }

    @Test
    public void leavingWithBackgroundPlayOffPausesAndReleasesThePlayer() {
        ActivityController<VideoViewActivity> controller = open(playlistIntent(list, 0));
        // After pause, the shared player is expected to be released (null) and the activity to be
        // finishing.
        controller.pause();
        assertNull(JZMediaManager.instance().jzMediaInterface.mediaPlayer);
        assertTrue(controller.get().isFinishing());
    }
}
