package com.video.locker.allvideodownloader.vplayer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.video.locker.allvideodownloader.R;
import com.video.locker.allvideodownloader.TestDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayersTest {

    @Before
    public void setUp() {
        TestDevice.setUp();
    }

    /** Lets the view's source prepare as the device's player would, and returns that player. */
    static MediaPlayer prepare(VideoView videoView) throws Exception {
        ShadowVideoView shadow = shadowOf(videoView);
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(RuntimeEnvironment.getApplication(), Uri.parse(shadow.getVideoURIString()));
        player.prepare();
        shadow.getOnPreparedListener().onPrepared(player);
        shadowOf(Looper.getMainLooper()).idle();
        return player;
    }

    @Test
    public void aViewIntentForAFilePlaysItInTheLinkPlayerUnderItsName() throws Exception {
        File clip = TestDevice.video("Download/holiday clip.mp4", 4000);
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromFile(clip));
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class, view).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        Intent started = shadowOf(launch).getNextStartedActivity();
        assertEquals(Activity_LinkPlayer.class.getName(), started.getComponent().getClassName());
        assertTrue(launch.isFinishing());

        Activity_LinkPlayer player = Robolectric.buildActivity(Activity_LinkPlayer.class, started).setup().get();
        VideoView videoView = player.findViewById(R.id.videoView);
        assertEquals(Uri.fromFile(clip).toString(), shadowOf(videoView).getVideoURIString());
        prepare(videoView);
        assertEquals(View.VISIBLE, player.findViewById(R.id.btn_pause).getVisibility());
        assertEquals("holiday clip", ((TextView) player.findViewById(R.id.tv_title)).getText().toString());
        assertDragsShowTheirBars(player);
    }

    @Test
    public void aSentLinkWithoutAUsableUriKeepsTheLauncherOpen() {
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/png");
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class, send).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(null, shadowOf(launch).getNextStartedActivity());
        assertTrue(!launch.isFinishing());
    }

    @Test
    public void theListPlayerPlaysTheFirstIdAndMovesToTheSecondOnNext() throws Exception {
        ArrayList<Integer> ids = new ArrayList<>(Arrays.asList(TestDevice.id(TestDevice.video("Movies/one.mp4", 3000)),
                TestDevice.id(TestDevice.video("Movies/two.mp4", 3000))));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_Player.class)
                .putExtra("video", 0).putIntegerArrayListExtra("array", ids);
        ActivityController<Activity_Player> controller = Robolectric.buildActivity(Activity_Player.class, intent).setup();
        Activity_Player player = controller.get();
        VideoView videoView = player.findViewById(R.id.videoView);
        awaitSource(videoView, "one.mp4");
        prepare(videoView);
        assertEquals("one", ((TextView) player.findViewById(R.id.tv_title)).getText().toString());
        assertDragsShowTheirBars(player);

        player.findViewById(R.id.btn_next).performClick();
        awaitSource(videoView, "two.mp4");
        prepare(videoView);
        assertEquals("two", ((TextView) player.findViewById(R.id.tv_title)).getText().toString());
    }

    /**
     * A vertical drag on the left half shows the brightness bar moving with it, on the right half the volume bar;
     * neither shows once the finger lifts, nor with the controls that a tap brings back. All three tracks show.
     */
    static void assertDragsShowTheirBars(Activity player) {
        SeekBar brightness = player.findViewById(R.id.seekBar_brightness), volume = player.findViewById(R.id.seekBar_volume);
        View screen = player.findViewById(R.id.rellay_volbright);
        drag(player, screen.getWidth() / 4, screen.getHeight(), brightness, volume);
        drag(player, screen.getWidth() * 3 / 4, screen.getHeight(), volume, brightness);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        View controls = player.findViewById(R.id.relativeLayout_controls);
        assertFalse(controls.isShown());
        long time = SystemClock.uptimeMillis();
        touch(player, time, MotionEvent.ACTION_DOWN, screen.getWidth() / 2, screen.getHeight() / 2);
        touch(player, time + 50, MotionEvent.ACTION_UP, screen.getWidth() / 2, screen.getHeight() / 2);
        assertTrue(controls.isShown());
        assertFalse(brightness.isShown() || volume.isShown());
        for (int id : new int[]{R.id.seekBar_player, R.id.seekBar_brightness, R.id.seekBar_volume}) {
            assertEquals(Color.WHITE, ((SeekBar) player.findViewById(id)).getProgressBackgroundTintList().getDefaultColor());
        }
    }

    static void drag(Activity player, int x, int height, SeekBar shown, SeekBar hidden) {
        long time = SystemClock.uptimeMillis();
        int start = shown.getProgress();
        touch(player, time, MotionEvent.ACTION_DOWN, x, height * 3 / 4);
        touch(player, time + 50, MotionEvent.ACTION_MOVE, x, height / 2);
        assertTrue(shown.isShown());
        assertFalse(hidden.isShown());
        int moved = shown.getProgress();
        touch(player, time + 100, MotionEvent.ACTION_MOVE, x, height / 4);
        assertTrue(start < moved && moved < shown.getProgress());
        touch(player, time + 150, MotionEvent.ACTION_UP, x, height / 4);
        assertFalse(shown.isShown());
    }

    static void touch(Activity player, long time, int action, int x, int y) {
        player.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0));
    }

    /** The list player looks its rows up on a background thread before it sets the source. */
    static void awaitSource(VideoView videoView, String name) throws InterruptedException {
        TestDevice.waitFor(() -> shadowOf(videoView).getVideoURIString() != null && shadowOf(videoView).getVideoURIString().endsWith(name));
    }
}
