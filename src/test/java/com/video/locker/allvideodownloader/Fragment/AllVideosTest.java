/*
 * Robolectric tests for the Videos tab of MainActivity, run against three sample videos: two under
 * Movies and one under DCIM/Camera. setUp resets storage, writes and indexes the videos through
 * TestDevice, and builds the activity. It then takes the AllVideos fragment and its RecyclerView
 * from the fragment manager, so every test depends on that fragment being attached. The row helper
 * binds rows one at a time to find a title, and menu builds on it to open a row's popup and pick
 * an item. Each test then checks the started intents, dialogs, files on disk and the adapter
 * count.
 */
package com.video.locker.allvideodownloader.Fragment;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.video.locker.allvideodownloader.Activity.MainActivity;
import com.video.locker.allvideodownloader.Activity.VideoViewActivity;
import com.video.locker.allvideodownloader.Activity.VideoViewActivityTest;
import com.video.locker.allvideodownloader.Adapter.AllVideosAdapter;
import com.video.locker.allvideodownloader.DClass.Model_Video;
import com.video.locker.allvideodownloader.R;
import com.video.locker.allvideodownloader.TestDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.Arrays;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The "Videos" tab of the main screen, with videos indexed in two folders. */
@RunWith(RobolectricTestRunner.class)
public class AllVideosTest {
    /**
     * Its shadow records the activities started from the list, which the play and share tests read
     * back.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * a and b are kept so tests can check their paths and whether they still exist; c.mp4 only
     * adds to the row count, so it is not kept.
     */
    private File a;
    private File b;
    private RecyclerView list;
    private AllVideos videos;

    @Before
    public void setUp() {
        TestDevice.setUp();
        // Each file is 2048 bytes plus the length of its relative path, so "Movies/b.mp4" is 2060
        // bytes; b's 65000 ms is what the details test expects to see as "01:05".
        a = TestDevice.video("Movies/a.mp4", 5000);
        b = TestDevice.video("Movies/b.mp4", 65000);
        TestDevice.video("DCIM/Camera/c.mp4", 3000);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // If no AllVideos fragment is attached, videos and list stay null and every test fails
        // with a NullPointerException; if several were attached, the last one would win.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AllVideos) {
                videos = (AllVideos) fragment;
                list = fragment.getView().findViewById(R.id.rView_videos);
            }
        }
    }

    /** The row showing this title, or null. */
    private AllVideosAdapter.ViewHolder row(String title) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // RecyclerView only keeps holders for laid-out positions, so each row is scrolled to
            // and the looper idled before findViewHolderForAdapterPosition can return it.
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            AllVideosAdapter.ViewHolder holder = (AllVideosAdapter.ViewHolder) list.findViewHolderForAdapterPosition(i);
            if (title.equals(((TextView) holder.itemView.findViewById(R.id.video_name_all_Videos)).getText().toString())) {
                return holder;
            }
        }
        // Tests call this with a title that should be gone and assert the null result.
        return null;
    }

    /** Opens the row's "more" menu and picks an item. */
    private void menu(String title, String item) {
        // An unknown title makes row return null, so this throws a NullPointerException rather
        // than failing an assertion.
        row(title).itemView.findViewById(R.id.menu_more_Videos).performClick();
        TestDevice.clickPopupItem(item);
    }

    @Test
    public void listsEveryVideoAndATapPlaysTheTappedOne() {
        // All three videos are listed, from both folders.
        assertEquals(3, list.getAdapter().getItemCount());
        row("b.mp4").itemView.findViewById(R.id.mainlayout_all_Videos).performClick();

        // getNextStartedActivity removes the intent it returns, so each started intent can only be
        // read once.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(b.getPath(), started.getStringExtra("videoItem"));
        ArrayList<Model_Video> playlist = (ArrayList<Model_Video>) started.getSerializableExtra("videoList");
        // "posss" is the index of the tapped video inside the "videoList" extra; the -1 default
        // would make get throw if the extra were missing.
        assertEquals(b.getPath(), playlist.get(started.getIntExtra("posss", -1)).getStr_path());
        VideoViewActivityTest.open(started);
        VideoViewActivityTest.assertPlaying(b.getPath());
    }

    @Test
    public void renameChangesTheFileOnDiskAndInTheList() {
        menu("a.mp4", "Rename");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText name = dialog.findViewById(R.id.rename_edit);
        // The field is filled in with the name minus its extension: "a", not "a.mp4".
        assertEquals("a", name.getText().toString());
        name.setText("holiday");
        dialog.findViewById(R.id.rename_ok).performClick();

        assertFalse(a.exists());
        // Only the base name is typed, and ".mp4" is added back to the new file name.
        assertTrue(new File(a.getParentFile(), "holiday.mp4").exists());
        // The count stays at 3, so the renamed row replaced the old one rather than being added
        // beside it.
        assertEquals(3, list.getAdapter().getItemCount());
        assertTrue(row("holiday.mp4") != null);
        assertNull(row("a.mp4"));
    }

    /** Renames the row with this title to the typed name. */
    private void rename(String title, String name) {
        menu(title, "Rename");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.rename_edit)).setText(name);
        dialog.findViewById(R.id.rename_ok).performClick();
    }

    @Test
    public void renameKeepsTheExtensionAndTakesATitleWithoutOne() {
        // The second rename has to find a row titled "p.mp4", which only works if the list was
        // updated by the first rename.
        rename("a.mp4", "p");
        rename("p.mp4", "trip");
        assertTrue(new File(a.getParentFile(), "trip.mp4").exists());

        // This file is indexed after the activity was built, so the list is reloaded before its
        // row can be found.
        File clip = TestDevice.video("Movies/clip", 4000);
        videos.refreshAllVideos();
        rename("clip", "film");
        assertFalse(clip.exists());
        // A title with no extension keeps none: "film" stays "film".
        assertTrue(new File(clip.getParentFile(), "film").exists());
    }

    @Test
    public void deleteRemovesTheFileAndItsRow() {
        menu("b.mp4", "Delete");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the work posted by the confirm button before the file and the list are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(b.exists());
        // Of the three rows, two remain.
        assertEquals(2, list.getAdapter().getItemCount());
        assertNull(row("b.mp4"));
    }

    @Test
    public void detailsShowNameSizeAndDuration() throws Exception {
        menu("b.mp4", "Details");
        // The details dialog appears only after background work finishes, so this polls up to 100
        // times at 20 ms each (about 2 s). The sleep gives the worker thread time, and idling
        // delivers its result to the main thread.
        for (int i = 0; i < 100 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("b.mp4", ((TextView) dialog.findViewById(R.id.vDialog_Fname)).getText().toString());
        // 2060 bytes / 1024 ≈ 2.01, which is shown as "2.0 KB".
        assertEquals("2.0 KB", ((TextView) dialog.findViewById(R.id.vDialog_Size)).getText().toString());
        // 65000 ms is 1 minute 5 seconds, shown as "01:05".
        assertEquals("01:05", ((TextView) dialog.findViewById(R.id.vDialog_Duration)).getText().toString());
    }

    @Test
    public void detailsOfAVideoWithoutADurationShowZeroAndOneThatCannotBeReadShowNone() {
        // AsyncTask work now runs on the calling thread, so the result of each Details tap is
        // settled inside menu().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Reset clears the duration metadata that TestDevice registered for every file, so b has
        // no duration left. a is then made unreadable on top of that.
        ShadowMediaMetadataRetriever.reset();
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(a.getPath()), new IllegalArgumentException());
        menu("a.mp4", "Details");
        // The unreadable video opens no dialog at all.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        menu("b.mp4", "Details");
        shadowOf(Looper.getMainLooper()).idle();
        // b has no duration metadata after the reset and shows zero.
        assertEquals("00:00", ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.vDialog_Duration)).getText().toString());
    }

    @Test
    public void theRowMenuOffersOnlyWhatItHandles() {
        row("a.mp4").itemView.findViewById(R.id.menu_more_Videos).performClick();
        // The list is compared in order, so reordering the menu items fails this test too.
        assertEquals(Arrays.asList("Play", "Rename", "Delete", "Details", "Share"), TestDevice.popupItems());
    }

    @Test
    public void shareOffersTheVideoAsAVideo() {
        menu("a.mp4", "Share");
        // The started activity is a chooser, and the actual share intent is in its EXTRA_INTENT.
        Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", share.getType());
    }
}
