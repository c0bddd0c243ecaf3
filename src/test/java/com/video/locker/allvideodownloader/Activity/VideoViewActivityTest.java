package com.video.locker.allvideodownloader.Activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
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
    private final ArrayList<Model_Video> list = new ArrayList<>();

    @Before
    public void setUp() {
        TestDevice.setUp();
        for (String name : new String[]{"one", "two", "three"}) {
            File file = TestDevice.video("Movies/" + name + ".mp4", 60000);
            Model_Video video = new Model_Video();
            video.setStr_path(file.getPath());
            video.setStr_title(file.getName());
            list.add(video);
        }
    }

    public static ActivityController<VideoViewActivity> open(Intent intent) {
        ActivityController<VideoViewActivity> controller = Robolectric.buildActivity(VideoViewActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    public static Intent playlistIntent(ArrayList<Model_Video> list, int position) {
        return new Intent(RuntimeEnvironment.getApplication(), VideoViewActivity.class)
                .putExtra("videoItem", list.get(position).getStr_path()).putExtra("videoList", list).putExtra("posss", position);
    }

    public static void assertPlaying(String path) {
        MediaPlayer mp = JZMediaManager.instance().jzMediaInterface.mediaPlayer;
        assertEquals(DataSource.toDataSource(path), shadowOf(mp).getDataSource());
        assertTrue(mp.isPlaying());
    }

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
        rows.getChildAt(0).findViewById(R.id.menu_rootview).performClick();
        assertTrue(activity.isFinishing());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(0, started.getIntExtra("posss", -1));
        open(started);
        assertPlaying(list.get(0).getStr_path());
    }

    @Test
    public void urlPlaysAsAOneItemPlaylist() {
        String url = "http://127.0.0.1:8080/clips/remote.mp4";
        TestDevice.playable(DataSource.toDataSource(url), 30000);
        VideoViewActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), VideoViewActivity.class)
                .putExtra("videoItemurl", url)).get();
        assertPlaying(url);
        assertEquals("remote.mp4", ((TextView) activity.findViewById(R.id.jz_fullscreen_id).findViewById(R.id.jz_title)).getText().toString());
    }

    @Test
    public void leavingWithBackgroundPlayOffPausesAndReleasesThePlayer() {
        ActivityController<VideoViewActivity> controller = open(playlistIntent(list, 0));
        controller.pause();
        assertNull(JZMediaManager.instance().jzMediaInterface.mediaPlayer);
        assertTrue(controller.get().isFinishing());
    }
}
