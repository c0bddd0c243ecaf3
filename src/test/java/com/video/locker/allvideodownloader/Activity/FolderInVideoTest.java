/*
 * Drives the folder screen end to end under Robolectric. Each test starts MainActivity, reads the
 * Folders tab's rows, taps the Movies row and builds FolderInVideo from the intent that tap
 * started. The helpers share state through fields: folders() refills folderRows, open() replaces
 * folder and list, and row(), titles() and selectAll() act on list. So open() must run again
 * whenever the main screen is paused and resumed or another folder is needed. Tests then act
 * through clicks, menu items, dialogs and started intents, and check files on disk, the media
 * index, shared preferences and the rows shown.
 */
package com.video.locker.allvideodownloader.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.video.locker.allvideodownloader.DClass.Model_Video;
import com.video.locker.allvideodownloader.Fragment.Folders;
import com.video.locker.allvideodownloader.HideVideo.Preferences;
import com.video.locker.allvideodownloader.R;
import com.video.locker.allvideodownloader.TestDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The folder screen as opened from the Folders tab, with videos indexed in two folders. */
@RunWith(RobolectricTestRunner.class)
public class FolderInVideoTest {
    /**
     * The application whose shadow records each started activity; getNextStartedActivity on it
     * hands back the intents the screens send.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The two Movies videos, kept so tests can check their existence and length after a delete,
     * hide, copy or move.
     */
    private File b;
    private File aaa;
    /**
     * Controller of the main screen; pause().resume() on it makes the Folders tab show changes to
     * the index, as the copy, move and rename tests rely on.
     */
    private ActivityController<MainActivity> main;
    /**
     * Row views of the Folders tab keyed by folder name, refilled by each folders() call and read
     * by open() to find the row to tap.
     */
    private final Map<String, View> folderRows = new HashMap<>();
    /**
     * The folder screen opened last and its video list; open() replaces both, so a reference taken
     * before a reopen points at the old screen.
     */
    private FolderInVideo folder;
    private RecyclerView list;

    @Before
    public void setUp() {
        TestDevice.setUp();
        b = TestDevice.video("Movies/b.mp4", 5000);
        aaa = TestDevice.video("Movies/aaa.mp4", 65000);
        // A third video in another folder, so the Movies screen must list only its own two, and
        // the index still holds one row after both Movies videos are deleted.
        TestDevice.video("DCIM/Camera/c.mp4", 3000);
        // setup() takes the activity through create, start and resume, so its tabs and fragments
        // exist before folders() reads them.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        open("Movies");
    }

    /** The Folders tab's rows, as folder name and count. */
    private Map<String, String> folders() {
        // Collects name and count text per row of each Folders fragment;
        // findViewHolderForAdapterPosition gives a holder only for laid-out rows, so all folder
        // rows must fit in the list's view.
        Map<String, String> rows = new HashMap<>();
        // Cleared first so a folder that has left the tab cannot be opened through a view from an
        // earlier read.
        folderRows.clear();
        for (Fragment fragment : main.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof Folders) {
                RecyclerView folders = fragment.getView().findViewById(R.id.rView_folders);
                // Runs pending main-thread work, such as adapter updates and layout, before the
                // row holders are looked up.
                shadowOf(Looper.getMainLooper()).idle();
                for (int i = 0; i < folders.getAdapter().getItemCount(); i++) {
                    View row = folders.findViewHolderForAdapterPosition(i).itemView;
                    rows.put(((TextView) row.findViewById(R.id.folder_name_folders)).getText().toString(),
                            ((TextView) row.findViewById(R.id.size_folders)).getText().toString());
                    folderRows.put(((TextView) row.findViewById(R.id.folder_name_folders)).getText().toString(), row);
                }
            }
        }
        return rows;
    }

    /** Taps the folder's row in the Folders tab and opens the folder screen it starts. */
    private void open(String name) {
        // Refreshes folderRows first; a name the tab does not show makes get() return null and the
        // click throw NullPointerException.
        folders();
        folderRows.get(name).findViewById(R.id.mainlayout_folders).performClick();
        // The click only records the intent; the folder screen is built here from that intent so
        // it receives the same extras the tab sent.
        folder = Robolectric.buildActivity(FolderInVideo.class, shadowOf(app).getNextStartedActivity()).setup().get();
        list = folder.findViewById(R.id.rView_fInVideo);
    }

    private View row(int position) {
        // Scrolling and idling lay out the row at position, since only laid-out rows have holders;
        // past the adapter's end the lookup returns null.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        // Titles in adapter order, read from each row's name text, so a list compared with them
        // checks the order the screen shows.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.add(((TextView) row(i).findViewById(R.id.video_name_all_Videos)).getText().toString());
        }
        return titles;
    }

    /** Long-presses the first row, then taps "select all" in the bar that appears. */
    private void selectAll() {
        row(0).findViewById(R.id.mainlayout_all_Videos).performLongClick();
        folder.findViewById(R.id.all_select_layout_fInVideo).performClick();
    }


    @Test
    public void shufflePlaysTheFolderAndTheRowsFollowTheShuffle() {
        // The first title before any shuffle, used to tell whether a shuffle changed which video
        // leads.
        String firstRow = titles().get(0);
        Intent started;
        ArrayList<Model_Video> playlist;
        int tries = 0;
        // With two videos a shuffle may keep the same video first, so the button is pressed until
        // another leads, at most 30 times; each press records a new intent and the loop reads the
        // latest.
        do {
            folder.findViewById(R.id.shuffle_play_video_finvideo).performClick();
            started = shadowOf(app).getNextStartedActivity();
            playlist = (ArrayList<Model_Video>) started.getSerializableExtra("videoList");
        } while (playlist.get(0).getStr_title().equals(firstRow) && ++tries < 30);
        assertEquals(VideoViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2, playlist.size());
        // posss is an index into the videoList playlist; the entry there must be the path in
        // videoItem, so the player starts on the video it was sent.
        assertEquals(playlist.get(started.getIntExtra("posss", -1)).getStr_path(), started.getStringExtra("videoItem"));
        // The shuffle press stores its mode as shufflevideoplay in the PROJECT_NAME preferences.
        assertTrue(app.getSharedPreferences("PROJECT_NAME", 0).getBoolean("shufflevideoplay", false));
        VideoViewActivityTest.open(started);
        VideoViewActivityTest.assertPlaying(started.getStringExtra("videoItem"));

        // Back on the list, a tap on the first row plays the video that row shows.
        View first = row(0);
        first.findViewById(R.id.mainlayout_all_Videos).performClick();
        String shown = ((TextView) first.findViewById(R.id.video_name_all_Videos)).getText().toString();
        // Compared by suffix because the row shows only the file name while the extra carries the
        // full path.
        assertTrue(shadowOf(app).getNextStartedActivity().getStringExtra("videoItem").endsWith("/" + shown));
    }

    @Test
    public void selectAllThenDeleteRemovesTheSelection() {
        selectAll();
        folder.findViewById(R.id.delete_layout_fInVideo).performClick();
        // The delete asks first; pressing the positive button confirms it, and idling lets work
        // posted to the main thread finish before the checks.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(b.exists());
        assertFalse(aaa.exists());
        assertEquals(0, list.getAdapter().getItemCount());
        // Only the DCIM/Camera row remains in the media index, so the delete removes index rows as
        // well as files.
        assertEquals(1, app.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null).getCount());
        // With no videos left the folder screen finishes itself.
        assertTrue(folder.isFinishing());
    }

    @Test
    public void sortByNameOrdersTheRows() {
        // Sizes are in bytes, so a video over 2 GB passes an int's range.
        ContentValues size = new ContentValues();
        // 3,000,000,000 is above Integer.MAX_VALUE (2,147,483,647), so aaa becomes far larger than
        // b (5000) only if the size is kept as a long.
        size.put(MediaStore.Video.Media.SIZE, 3_000_000_000L);
        // Updates only the index row whose DATA column equals aaa's path.
        app.getContentResolver().update(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, size, MediaStore.Video.Media.DATA + "=?", new String[]{aaa.getPath()});
        // The Folders tab is refreshed and the folder reopened so the screen reads the new size.
        main.pause().resume();
        open("Movies");
        // Position 2 of the sort dialog must put b before the 3 GB aaa, then position 0 must
        // restore name order (aaa, b); running them in this order makes the second sort undo the
        // first.
        for (int choice : new int[]{2, 0}) {
            shadowOf(folder).clickMenuItem(R.id.action_sort_by);
            shadowOf(Looper.getMainLooper()).idle();
            // The sort menu shows a MaterialDialog whose choices are a RecyclerView, so a choice
            // is clicked through its item view like the app's rows.
            RecyclerView items = ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView();
            items.findViewHolderForAdapterPosition(choice).itemView.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(choice == 2 ? Arrays.asList("b.mp4", "aaa.mp4") : Arrays.asList("aaa.mp4", "b.mp4"), titles());
        }
    }

    @Test
    public void hideWithAPinMovesTheSelectionToTheVaultOnce() throws Exception {
        // isLogin in the checkbox preferences is the flag a saved PIN sets, as
        // PasscodeActivityTest checks.
        app.getSharedPreferences("checkbox", 0).edit().putBoolean("isLogin", true).commit();
        // The background task runs on the calling thread, so its file work is done when the click
        // returns, while results it posts wait on the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // A video of the same name hidden earlier stays as it is.
        File earlier = VaultTest.hidden("b.mp4");
        // Taken before the hide, because b's file leaves its place.
        long bLength = b.length();
        selectAll();
        folder.findViewById(R.id.hide_layout_fInVideo).performClick();
        // The rows leave the list on the main thread, once the task is done.
        assertEquals(2, list.getAdapter().getItemCount());
        // The dialog shown by the hide; the test waits for it to close before reading files.
        Dialog progress = ShadowDialog.getLatestDialog();
        TestDevice.waitFor(() -> !progress.isShowing());

        File vault = new File(TestDevice.STORAGE, ".MyGallery/video");
        // The earlier vault file keeps the 2048 bytes that VaultTest.hidden writes, so it was not
        // overwritten.
        assertEquals(2048, earlier.length());
        // b.mp4 is taken in the vault, so b's copy goes to 1_b.mp4 with b's full length; aaa keeps
        // its name.
        assertEquals(bLength, new File(vault, "1_b.mp4").length());
        assertTrue(new File(vault, "aaa.mp4").exists());
        assertFalse(b.exists());
        assertFalse(aaa.exists());
        // Both original paths are recorded under oldPath, the list VaultTest shows unhide reading
        // to put files back.
        assertEquals(2, new Preferences(app).getListString("oldPath").size());
        // The emptied folder has nothing to shuffle.
        folder.findViewById(R.id.shuffle_play_video_finvideo).performClick();
        // getNextStartedActivity returns null when no intent was recorded since the last read, so
        // the shuffle press started nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aHideThatCannotCopyKeepsTheVideosListed() throws Exception {
        app.getSharedPreferences("checkbox", 0).edit().putBoolean("isLogin", true).commit();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // A plain file where the vault folder goes, so the vault cannot be made.
        new FileOutputStream(new File(TestDevice.STORAGE, ".MyGallery")).close();
        selectAll();
        folder.findViewById(R.id.hide_layout_fInVideo).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        TestDevice.waitFor(() -> !progress.isShowing());

        // With no vault folder nothing moved: both files stay, both rows stay and oldPath records
        // no path.
        assertTrue(b.exists() && aaa.exists());
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(0, new Preferences(app).getListString("oldPath").size());
    }

    @Test
    public void networkStreamRejectsABadUrlAndPlaysAGoodOne() {
        String good = "http://127.0.0.1:8080/clip.mp4";
        // Makes the good URL known as playable, with 30000 as its length argument, so the player
        // can start it later.
        TestDevice.playable(DataSource.toDataSource(good), 30000);
        // A Wi-Fi tablet: no mobile radio.
        TestDevice.wifiOnly();
        // Each pass reopens the stream dialog; the bad text only shows a toast, so the one intent
        // recorded comes from the good URL.
        for (String url : new String[]{"not a url", good}) {
            shadowOf(folder).clickMenuItem(R.id.action_network_stream);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) dialog.findViewById(R.id.url_edit)).setText(url);
            dialog.findViewById(R.id.url_ok).performClick();
        }
        assertEquals("Video Url Is InValid.", ShadowToast.getTextOfLatestToast());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), started.getComponent().getClassName());
        // A stream goes in the videoItemurl extra, while local files use videoItem.
        assertEquals(good, started.getStringExtra("videoItemurl"));
        VideoViewActivityTest.open(started);
        VideoViewActivityTest.assertPlaying(good);
    }

    /** Picks the row menu's item, then the folder in the picker that it opens. */
    private void copyOrMove(int position, String item, File target) {
        // The row menu starts the folder picker for a result; instead of building the picker, its
        // answer is faked with receiveResult carrying the target path in the data extra.
        row(position).findViewById(R.id.menu_more_Videos).performClick();
        TestDevice.clickPopupItem(item);
        Intent picker = shadowOf(folder).getNextStartedActivityForResult().intent;
        assertEquals(FolderPickerActivity.class.getName(), picker.getComponent().getClassName());
        shadowOf(folder).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("data", target.getPath()));
        // Idling lets the copy or move and the list update posted to the main thread finish.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void copyAndMoveToAPickedFolderShowInTheFoldersTabAndTheCopyPlays() {
        File camera = new File(TestDevice.STORAGE, "DCIM/Camera");
        File copy = new File(camera, "b.mp4");
        // b.mp4 and aaa.mp4 already sit in Camera, so the copy and move land on names in use; the
        // tab below still counts 3 for Camera (c, b, aaa), with no extra entries.
        TestDevice.media(copy, 5000);
        TestDevice.media(new File(camera, "aaa.mp4"), 65000);
        long length = aaa.length();
        // In this list row 1 is b and row 0 is aaa; copying first leaves positions unchanged for
        // the move that follows.
        copyOrMove(1, "Copy to", camera);
        copyOrMove(0, "Move to", camera);

        assertFalse(aaa.exists());
        assertEquals(length, new File(camera, "aaa.mp4").length());
        assertEquals(b.length(), copy.length());
        // The moved video leaves this folder's list, while the copied one stays.
        assertEquals(Arrays.asList("b.mp4"), titles());

        main.pause().resume();
        Map<String, String> expected = new HashMap<>();
        expected.put("Movies", "1 video");
        // Movies keeps only b; the count text reads 1 video for one and N video(s) for more.
        expected.put("Camera", "3 video(s)");
        assertEquals(expected, folders());
        open("Camera");
        // The row is found by title so the check does not depend on how Camera's three videos are
        // ordered.
        row(titles().indexOf("b.mp4")).findViewById(R.id.menu_more_Videos).performClick();
        TestDevice.clickPopupItem("Play");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(copy.getPath(), started.getStringExtra("videoItem"));
        VideoViewActivityTest.open(started);
        VideoViewActivityTest.assertPlaying(copy.getPath());
    }

    @Test
    public void renameKeepsTheIndexRowSoTheReopenedFolderListsAndPlaysTheNewName() {
        // The media index id before the rename; the same id afterwards shows the row was updated
        // in place rather than deleted and added.
        int id = TestDevice.id(b);
        row(1).findViewById(R.id.menu_more_Videos).performClick();
        TestDevice.clickPopupItem("Rename");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.rename_edit)).setText("trip");
        dialog.findViewById(R.id.rename_ok).performClick();
        File trip = new File(b.getParent(), "trip.mp4");
        assertEquals(id, TestDevice.id(trip));

        // Refreshes the Folders tab and reopens Movies so the list is read again from the index.
        main.pause().resume();
        open("Movies");
        // trip.mp4 now sorts after aaa.mp4, and row 1 below is the renamed video.
        assertEquals(Arrays.asList("aaa.mp4", "trip.mp4"), titles());
        row(1).findViewById(R.id.menu_more_Videos).performClick();
        TestDevice.clickPopupItem("Play");
        assertEquals(trip.getPath(), shadowOf(app).getNextStartedActivity().getStringExtra("videoItem"));
    }

    @Test
    public void renameTakesATitleWithoutAnExtension() {
        // A file named clip with no extension; the new name film must be used as typed, without
        // one either.
        File clip = TestDevice.video("Movies/clip", 4000);
        main.pause().resume();
        open("Movies");
        row(titles().indexOf("clip")).findViewById(R.id.menu_more_Videos).performClick();
        TestDevice.clickPopupItem("Rename");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.rename_edit)).setText("film");
        dialog.findViewById(R.id.rename_ok).performClick();
        assertTrue(new File(clip.getParent(), "film").exists());
    }

    @Test
    public void shareSendsTheSelectionAsVideos() {
        selectAll();
        folder.findViewById(R.id.share_layout_fInVideo).performClick();
        // The started intent is a chooser, which wraps the send intent in EXTRA_INTENT.
        Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", share.getType());
        // One stream per selected video.
        assertEquals(2, share.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
    }
}
