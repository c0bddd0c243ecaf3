/*
 * One end-to-end test of background play. With the setting switched on, pausing the player screen
 * finishes it and starts SongService with the playback position. The service then takes over the
 * same file at that position, and its notification pauses playback and skips to the next item. It
 * uses three 60 s videos, with the playlist opened at index 1.
 */
package com.video.locker.allvideodownloader.VBGPlayService.service;

import android.app.Notification;
import android.content.Intent;
import android.os.Looper;

import com.video.locker.allvideodownloader.Activity.SettingActivity;
import com.video.locker.allvideodownloader.Activity.VideoViewActivity;
import com.video.locker.allvideodownloader.DClass.Model_Video;
import com.video.locker.allvideodownloader.R;
import com.video.locker.allvideodownloader.TestDevice;
import com.video.locker.allvideodownloader.VBGPlayService.util.PlayerConstants;
import com.video.locker.allvideodownloader.VPlayView.JZMediaManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.video.locker.allvideodownloader.Activity.VideoViewActivityTest.open;
import static com.video.locker.allvideodownloader.Activity.VideoViewActivityTest.playlistIntent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SongServiceTest {

    @Test
    public void withBackgroundPlayOnLeavingGoesOnInSongServiceWhoseNotificationPausesAndSkips() throws Exception {
        TestDevice.setUp();
        // Only the path is set on each Model_Video; the playlist and the service identify files by
        // that path.
        ArrayList<Model_Video> list = new ArrayList<>();
        for (String name : new String[]{"one", "two", "three"}) {
            File file = TestDevice.video("Movies/" + name + ".mp4", 60000);
            Model_Video video = new Model_Video();
            video.setStr_path(file.getPath());
            list.add(video);
        }
        // One click on the switch in the settings screen, before the player opens, is what turns
        // on the hand-off to the service.
        Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.switch_bgplayer).performClick();

        // Index 1 starts on "two".
        ActivityController<VideoViewActivity> player = open(playlistIntent(list, 1));
        // Advancing the looper clock by 5 s moves the position to at least 5000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        long position = JZMediaManager.instance().jzMediaInterface.getCurrentPosition();
        assertTrue(position >= 5000);
        // Pausing alone finishes the activity, with no back press needed.
        player.pause();
        assertTrue(player.get().isFinishing());
        List<Intent> services = shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices();
        // The last started service is the one the player just launched.
        Intent started = services.get(services.size() - 1);
        assertEquals(SongService.class.getName(), started.getComponent().getClassName());
        assertEquals(position, started.getLongExtra("START_FROM", -1));

        // The service is built from the captured intent, so it receives START_FROM; startCommand
        // passes flags 0 and start id 1.
        SongService service = Robolectric.buildService(SongService.class, started).create().startCommand(0, 1).get();
        shadowOf(Looper.getMainLooper()).idle();
        // The player screen's MediaPlayer has been released, so only the service is playing.
        assertNull(JZMediaManager.instance().jzMediaInterface.mediaPlayer);
        assertEquals(DataSource.toDataSource(list.get(1).getStr_path()), shadowOf(service.mp).getDataSource());
        // Playback resumes at the position handed over, not from the start.
        assertEquals(position, service.mp.getCurrentPosition());
        assertTrue(service.mp.isPlaying());

        Notification notification = shadowOf(service).getLastForegroundNotification();
        // actions[1] is expected to be Pause and actions[2] the skip to the next item.
        assertEquals("Pause", notification.actions[1].title.toString());
        notification.actions[1].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(service.mp.isPlaying());

        notification.actions[2].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        // Skipping from index 1 moves on to "three".
        assertEquals(DataSource.toDataSource(list.get(2).getStr_path()), shadowOf(service.mp).getDataSource());
    }
}
