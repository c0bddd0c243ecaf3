/*
 * Robolectric tests drive the player activities end to end: the launcher routing VIEW and SEND
 * intents to the link player, the list player choosing and advancing its source, the equalizer
 * button waiting for a prepared player, and gestures on the volume and brightness overlay. Helpers
 * build raw MotionEvents and dispatch them to the activity. They also hand the VideoView's
 * prepared listener a real MediaPlayer and idle the main looper so that posted work runs before
 * assertions. The prepare helper reads the URI the activity set, so it is called only once a
 * source exists.
 */
package com.video.locker.allvideodownloader.vplayer;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.audiofx.AudioEffect;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.SpannableString;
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayersTest {

    @Before
    public void setUp() {
        // Runs before every test, so each one starts from the state TestDevice sets up.
        TestDevice.setUp();
    }

    /** Lets the view's source prepare as the device's player would, and returns that player. */
    static MediaPlayer prepare(VideoView videoView) throws Exception {
        ShadowVideoView shadow = shadowOf(videoView);
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(RuntimeEnvironment.getApplication(), Uri.parse(shadow.getVideoURIString()));
        player.prepare();
        // Calls the listener the activity registered on the view, standing in for the callback
        // VideoView makes after an asynchronous prepare.
        shadow.getOnPreparedListener().onPrepared(player);
        // Idling runs whatever the listener posted, such as showing the pause button, before the
        // caller asserts on the views.
        shadowOf(Looper.getMainLooper()).idle();
        return player;
    }

    @Test
    public void aViewIntentForAFilePlaysItInTheLinkPlayerUnderItsName() throws Exception {
        File clip = TestDevice.video("Download/holiday clip.mp4", 4000);
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromFile(clip));
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class, view).setup().get();
        // Idling for a second lets the launcher's posted or delayed work start the next activity
        // before the test checks it.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        Intent started = shadowOf(launch).getNextStartedActivity();
        assertEquals(Activity_LinkPlayer.class.getName(), started.getComponent().getClassName());
        // After handing off to the player, the launcher finishes itself.
        assertTrue(launch.isFinishing());

        // The player is built from the exact intent the launcher started, so the handoff is tested
        // and not rebuilt by hand.
        ActivityController<Activity_LinkPlayer> controller = Robolectric.buildActivity(Activity_LinkPlayer.class, started).setup();
        Activity_LinkPlayer player = controller.get();
        VideoView videoView = player.findViewById(R.id.videoView);
        assertEquals(Uri.fromFile(clip).toString(), shadowOf(videoView).getVideoURIString());
        prepare(videoView);
        assertEquals(View.VISIBLE, player.findViewById(R.id.btn_pause).getVisibility());
        // The title is the file name without its extension: "holiday clip.mp4" becomes "holiday
        // clip".
        assertEquals("holiday clip", ((TextView) player.findViewById(R.id.tv_title)).getText().toString());

        // Controls a tap brings back hide again after a pause and resume of the screen.
        View screen = player.findViewById(R.id.rellay_volbright), controls = player.findViewById(R.id.relativeLayout_controls);
        // A tap is a down and an up 50 ms apart at the centre of the overlay.
        long time = SystemClock.uptimeMillis();
        touch(player, time, MotionEvent.ACTION_DOWN, screen.getWidth() / 2, screen.getHeight() / 2);
        touch(player, time + 50, MotionEvent.ACTION_UP, screen.getWidth() / 2, screen.getHeight() / 2);
        assertTrue(controls.isShown());
        controller.pause().resume();
        // Waiting 3.5 s after resume checks that the hide timer still runs; if the pause dropped
        // it, the controls would stay shown and the next assert would fail.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertFalse(controls.isShown());
        // The gesture helper runs first, because the brightness helper changes system settings and
        // the app-op mode.
        assertDragsShowTheirBars(player);
        assertBrightnessKeptWithoutTheWriteSettingsGrant(player);
    }

    @Test
    public void aLinkSharedAsStyledTextPlaysEvenWithAnExtraWithoutValue() {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, new SpannableString("http://127.0.0.1:8080/clip.mp4")).putExtra("referrer", (String) null);
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class, send).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent started = shadowOf(launch).getNextStartedActivity();
        assertEquals(Activity_LinkPlayer.class.getName(), started.getComponent().getClassName());
        // The shared text becomes the started intent's data unchanged.
        assertEquals("http://127.0.0.1:8080/clip.mp4", started.getDataString());
    }

    @Test
    public void aSentLinkWithoutAUsableUriKeepsTheLauncherOpen() {
        // An image type with no text extra gives the launcher no link to open.
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/png");
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class, send).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // Nothing is started, and the launcher stays open for the user.
        assertEquals(null, shadowOf(launch).getNextStartedActivity());
        assertTrue(!launch.isFinishing());
    }

    @Test
    public void theListPlayerPlaysTheFirstIdAndMovesToTheSecondOnNext() throws Exception {
        ArrayList<Integer> ids = new ArrayList<>(Arrays.asList(TestDevice.id(TestDevice.video("Movies/one.mp4", 3000)),
                TestDevice.id(TestDevice.video("Movies/two.mp4", 3000))));
        // "video" 0 selects the first entry of "array", so "one.mp4" is expected first.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_Player.class)
                .putExtra("video", 0).putIntegerArrayListExtra("array", ids);
        ActivityController<Activity_Player> controller = Robolectric.buildActivity(Activity_Player.class, intent).setup();
        Activity_Player player = controller.get();
        VideoView videoView = player.findViewById(R.id.videoView);
        awaitSource(videoView, "one.mp4");
        // The equalizer waits for a prepared player, whose audio session it is given.
        player.findViewById(R.id.btn_equalizer).performClick();
        // Before prepare, a click on the equalizer starts nothing.
        assertNull(shadowOf(player).getNextStartedActivityForResult());
        prepare(videoView);
        player.findViewById(R.id.btn_equalizer).performClick();
        // After prepare, the same click starts the system audio-effect panel for a result.
        assertEquals(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL, shadowOf(player).getNextStartedActivityForResult().intent.getAction());
        assertEquals("one", ((TextView) player.findViewById(R.id.tv_title)).getText().toString());
        assertDragsShowTheirBars(player);
        assertBrightnessKeptWithoutTheWriteSettingsGrant(player);

        // After next, the source changes on the background thread, so the test waits again and
        // prepares the new source before it checks the title.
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
        // A drag at a quarter of the width, on the left half, must show brightness and not volume.
        // The call below, at three quarters, must show the reverse.
        drag(player, screen.getWidth() / 4, screen.getHeight(), brightness, volume);
        drag(player, screen.getWidth() * 3 / 4, screen.getHeight(), volume, brightness);
        // Idling four seconds lets the controls hide on their own before the tap brings them back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        View controls = player.findViewById(R.id.relativeLayout_controls);
        assertFalse(controls.isShown());
        long time = SystemClock.uptimeMillis();
        touch(player, time, MotionEvent.ACTION_DOWN, screen.getWidth() / 2, screen.getHeight() / 2);
        touch(player, time + 50, MotionEvent.ACTION_UP, screen.getWidth() / 2, screen.getHeight() / 2);
        assertTrue(controls.isShown());
        // A tap that brings back the controls must not also show either gesture bar.
        assertFalse(brightness.isShown() || volume.isShown());
        for (int id : new int[]{R.id.seekBar_player, R.id.seekBar_brightness, R.id.seekBar_volume}) {
            // All three bars must have a white progress background tint.
            assertEquals(Color.WHITE, ((SeekBar) player.findViewById(id)).getProgressBackgroundTintList().getDefaultColor());
        }
    }

    /**
     * A second finger lifted from the brightness bar that a drag shows leaves the system brightness alone when the
     * user has not granted the app to write settings.
     */
    static void assertBrightnessKeptWithoutTheWriteSettingsGrant(Activity player) {
        ContentResolver resolver = player.getContentResolver();
        // Seeding brightness at 100 lets the final read detect any write.
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 100);
        // MODE_ERRORED denies WRITE_SETTINGS for this app's uid and package, as if the user never
        // granted it.
        shadowOf(player.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(),
                player.getPackageName(), AppOpsManager.MODE_ERRORED);
        SeekBar brightness = player.findViewById(R.id.seekBar_brightness);
        View screen = player.findViewById(R.id.rellay_volbright);
        long time = SystemClock.uptimeMillis();
        // The first finger goes down at three quarters of the height on the left and moves up to
        // half height, which shows the brightness bar.
        touch(player, time, MotionEvent.ACTION_DOWN, screen.getWidth() / 4, screen.getHeight() * 3 / 4);
        touch(player, time + 50, MotionEvent.ACTION_MOVE, screen.getWidth() / 4, screen.getHeight() / 2);
        assertTrue(brightness.isShown());
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // The second finger's down and up go straight to the bar's centre at time + 60, while
            // the first finger is still down.
            brightness.dispatchTouchEvent(MotionEvent.obtain(time + 60, time + 60, action, brightness.getWidth() / 2, brightness.getHeight() / 2, 0));
        }
        // The first finger lifts only after the second finger, so the bar is still shown when it
        // is tapped.
        touch(player, time + 100, MotionEvent.ACTION_UP, screen.getWidth() / 4, screen.getHeight() / 2);
        // The default 0 applies only if the key is missing; 100 means the brightness was not
        // written.
        assertEquals(100, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 0));
    }

    static void drag(Activity player, int x, int height, SeekBar shown, SeekBar hidden) {
        long time = SystemClock.uptimeMillis();
        // The progress is recorded at each step to show that moving up raises the value step by
        // step.
        int start = shown.getProgress();
        // The drag moves upward, from three quarters of the height to half, then to a quarter.
        touch(player, time, MotionEvent.ACTION_DOWN, x, height * 3 / 4);
        touch(player, time + 50, MotionEvent.ACTION_MOVE, x, height / 2);
        assertTrue(shown.isShown());
        assertFalse(hidden.isShown());
        int moved = shown.getProgress();
        touch(player, time + 100, MotionEvent.ACTION_MOVE, x, height / 4);
        // The progress must rise strictly at both steps: start < moved < final.
        assertTrue(start < moved && moved < shown.getProgress());
        touch(player, time + 150, MotionEvent.ACTION_UP, x, height / 4);
        // Lifting the finger hides the bar that the drag showed.
        assertFalse(shown.isShown());
    }

    static void touch(Activity player, long time, int action, int x, int y) {
        // The down time equals the event time and meta state is 0. Dispatching through the
        // activity sends the event down the window's view tree, as a real touch would.
        player.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0));
    }

    /** The list player looks its rows up on a background thread before it sets the source. */
    static void awaitSource(VideoView videoView, String name) throws InterruptedException {
        // The URI is null until the background lookup sets it, so it is checked for null before
        // the file-name suffix is matched.
        TestDevice.waitFor(() -> shadowOf(videoView).getVideoURIString() != null && shadowOf(videoView).getVideoURIString().endsWith(name));
    }
}
