/*
 * Tests the All videos screen, search and the vault screen against real files under
 * TestDevice.STORAGE and the media index. Each test builds its activity, acts through row clicks,
 * menu items, dialogs and result intents, then idles the main looper so posted work is done before
 * files, rows and preferences are checked. The static helpers are also used by the other tests:
 * hidden() writes a 2048-byte vault file and makes it playable with a 5000 duration, row() lays
 * the list out at 1080 by 1920 so holders exist, titles() reads every row name, and copyOrMove()
 * runs the folder picker itself rather than faking its answer.
 */
package com.video.locker.allvideodownloader.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.video.locker.allvideodownloader.Fragment.AllVideos;
import com.video.locker.allvideodownloader.HideVideo.Preferences;
import com.video.locker.allvideodownloader.R;
import com.video.locker.allvideodownloader.TestDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** All videos (hide, search, copy, move) and the vault (list, unhide, add, play). */
@RunWith(RobolectricTestRunner.class)
public class VaultTest {
    /**
     * The vault folder the app hides into; hidden() writes here and the hide tests look for moved
     * files here.
     */
    static final File VAULT = new File(TestDevice.STORAGE, ".MyGallery/video");

    @Before
    public void setUp() {
        TestDevice.setUp();
        // Background tasks run at once; their results arrive when the main looper idles.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void hidingTwoSelectedVideosMovesBothIntoTheVaultAndOutOfTheList() {
        File a = TestDevice.video("Movies/a.mp4", 5000);
        File b = TestDevice.video("Movies/b.mp4", 6000);
        TestDevice.video("Movies/c.mp4", 7000);
        // isLogin is the flag a saved PIN sets, as PasscodeActivityTest checks, set here directly
        // so the hide can run.
        RuntimeEnvironment.getApplication().getSharedPreferences("checkbox", 0).edit().putBoolean("isLogin", true).commit();
        AllVideoActivity activity = Robolectric.buildActivity(AllVideoActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rAll_all_Video);
        // Plain clicks on rows 0 and 1 select a and b; c stays unselected and must remain listed.
        row(list, 0).findViewById(R.id.mainlayout_all_Videos).performClick();
        row(list, 1).findViewById(R.id.mainlayout_all_Videos).performClick();

        shadowOf(activity).clickMenuItem(R.id.action_hide_lock);
        // The rows leave the list on the main thread, once the task is done.
        assertEquals(3, list.getAdapter().getItemCount());
        // Idling delivers the task's posted result, after which the two rows are gone.
        idle();

        assertTrue(new File(VAULT, "a.mp4").exists() && new File(VAULT, "b.mp4").exists());
        assertFalse(a.exists() || b.exists());
        assertEquals(Arrays.asList("c.mp4"), titles(list));
        // Old paths are stored in selection order, a then b; unhide reads this list to put files
        // back.
        assertEquals(Arrays.asList(a.getPath(), b.getPath()), new Preferences(activity).getListString("oldPath"));
    }

    @Test
    public void hidingKeepsAVideoThatCannotBeCopiedAndBothVideosOfOneName() throws IOException {
        File a = TestDevice.video("Movies/a.mp4", 5000);
        // Two videos share the name a.mp4 in different folders, so the second one into the vault
        // must get another name.
        File other = TestDevice.video("DCIM/a.mp4", 6000);
        long aLength = a.length(), otherLength = other.length();
        RuntimeEnvironment.getApplication().getSharedPreferences("checkbox", 0).edit().putBoolean("isLogin", true).commit();
        // A plain file where the vault folder goes, so the vault cannot be made.
        File blocker = new File(TestDevice.STORAGE, ".MyGallery");
        new FileOutputStream(blocker).close();
        AllVideoActivity activity = Robolectric.buildActivity(AllVideoActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rAll_all_Video);
        row(list, 0).findViewById(R.id.mainlayout_all_Videos).performClick();
        shadowOf(activity).clickMenuItem(R.id.action_hide_lock);
        idle();
        // With the vault blocked nothing moves: both files stay, both rows stay and no old path is
        // stored.
        assertTrue(a.exists() && other.exists());
        assertEquals(2, titles(list).size());
        assertEquals(0, new Preferences(activity).getListString("oldPath").size());

        // Removing the blocker lets the vault folder be made on the next try, with the same
        // activity and list.
        blocker.delete();
        row(list, 0).findViewById(R.id.mainlayout_all_Videos).performClick();
        row(list, 1).findViewById(R.id.mainlayout_all_Videos).performClick();
        shadowOf(activity).clickMenuItem(R.id.action_hide_lock);
        idle();
        assertFalse(a.exists() || other.exists());
        // Compared as sets because which file keeps a.mp4 and which gets 1_a.mp4 follows list
        // order; both original lengths must be present.
        assertEquals(new HashSet<>(Arrays.asList(aLength, otherLength)),
                new HashSet<>(Arrays.asList(new File(VAULT, "a.mp4").length(), new File(VAULT, "1_a.mp4").length())));
        assertEquals(0, titles(list).size());
    }

    @Test
    public void sortBySizeTakesAVideoOver2GB() {
        TestDevice.video("Movies/a.mp4", 5000);
        File big = TestDevice.video("Movies/big.mp4", 5000);
        ContentValues size = new ContentValues();
        // 3,000,000,000 is above Integer.MAX_VALUE (2,147,483,647); read as an int it would wrap
        // to -1,294,967,296 and sort before a.
        size.put(MediaStore.Video.Media.SIZE, 3_000_000_000L);
        RuntimeEnvironment.getApplication().getContentResolver().update(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, size,
                MediaStore.Video.Media.DATA + "=?", new String[]{big.getPath()});
        AllVideoActivity activity = Robolectric.buildActivity(AllVideoActivity.class).setup().get();
        shadowOf(activity).clickMenuItem(R.id.action_sort_by_hide);
        idle();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView().findViewHolderForAdapterPosition(2).itemView.performClick();
        idle();
        // Position 2 of the sort dialog orders by size, so a (small) comes before big (3 GB).
        assertEquals(Arrays.asList("a.mp4", "big.mp4"), titles(activity.findViewById(R.id.rAll_all_Video)));
    }

    @Test
    public void streamOnADeviceWithoutMobileRadioPlaysTheUrl() {
        String url = "http://127.0.0.1:8080/clip.mp4";
        // savepermission true is the value MainActivity stores once storage access is granted.
        RuntimeEnvironment.getApplication().getSharedPreferences("Permissioncheck", 0).edit().putBoolean("savepermission", true).commit();
        TestDevice.wifiOnly();
        AllVideoActivity activity = Robolectric.buildActivity(AllVideoActivity.class).setup().get();
        shadowOf(activity).clickMenuItem(R.id.action_network_stream_hide);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.url_edit)).setText(url);
        dialog.findViewById(R.id.url_ok).performClick();
        // The typed URL goes to the player unchanged, in videoItemurl.
        assertEquals(url, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("videoItemurl"));
    }

    @Test
    public void deniedOnceAllVideosAndSearchAskAgainAndListOnceGranted() {
        TestDevice.video("Movies/Holiday_Beach.mp4", 5000);
        TestDevice.video("Movies/work.mp4", 5000);
        Application app = RuntimeEnvironment.getApplication();
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        shadowOf(app).denyPermissions(storage);
        for (String permission : storage) {
            // Makes both activities see that a rationale should be shown, as after one earlier
            // denial.
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        AllVideoActivity all = Robolectric.buildActivity(AllVideoActivity.class).setup().get();
        VideoSearchActivity search = Robolectric.buildActivity(VideoSearchActivity.class).setup().get();
        idle();
        // The query is typed while access is denied, before either screen has loaded any video.
        search.searchView.setQuery("beach", false);
        // Both screens asked for storage access.
        assertNotNull(shadowOf(all).getLastRequestedPermission());
        assertNotNull(shadowOf(search).getLastRequestedPermission());

        shadowOf(app).grantPermissions(storage);
        // Each screen gets its own request code back; 0 is PERMISSION_GRANTED for both entries.
        all.onRequestPermissionsResult(AllVideoActivity.REQUEST_PERMISSIONS, storage, new int[]{0, 0});
        search.onRequestPermissionsResult(VideoSearchActivity.REQUEST_PERMISSIONS, storage, new int[]{0, 0});
        assertEquals(2, titles(all.findViewById(R.id.rAll_all_Video)).size());
        // The query is cleared and typed again so the search runs over the list loaded after the
        // grant.
        search.searchView.setQuery("", false);
        search.searchView.setQuery("beach", false);
        assertEquals(Arrays.asList("Holiday_Beach.mp4"), titles(search.findViewById(R.id.recycler_view)));
    }

    @Test
    public void theVaultListsByNameAndUnhidePutsAFileBackAtItsOldPath() {
        File old = new File(TestDevice.STORAGE, "Movies/a.mp4");
        old.getParentFile().mkdirs();
        TestDevice.media(old, 5000);
        hidden("b.mp4");
        hidden("a.mp4");
        // oldPath holds the single path Movies/a.mp4, where the unhide puts a back.
        new Preferences(RuntimeEnvironment.getApplication()).putListString("oldPath", new ArrayList<>(Arrays.asList(old.getPath())));
        HiddenActivity activity = Robolectric.buildActivity(HiddenActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rAll_hide_Video);
        // Vault rows are sorted by name: a before b, though b was written first.
        assertEquals(Arrays.asList("a.mp4", "b.mp4"), titles(list));

        // A long press selects row 0 (a.mp4) only; unhide then asks to confirm.
        row(list, 0).findViewById(R.id.mainlayout_all_Videos).performLongClick();
        activity.findViewById(R.id.unhide_layout_hide_video).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        assertTrue(old.exists());
        assertFalse(new File(VAULT, "a.mp4").exists());
        assertEquals(Arrays.asList("b.mp4"), titles(list));
        // The Videos tab lists it again.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AllVideos) {
                assertEquals(Arrays.asList("a.mp4"), titles(fragment.getView().findViewById(R.id.rView_videos)));
            }
        }
    }

    @Test
    public void theBarUnhidesTheHighlightedRowsAndTheRowMenuOnlyItsOwnRow() {
        ArrayList<String> olds = new ArrayList<>();
        for (String name : new String[]{"a.mp4", "b.mp4", "c.mp4"}) {
            hidden(name);
            // Old paths follow the vault files in the same order, a, b, c, all in Movies.
            olds.add(new File(TestDevice.STORAGE, "Movies/" + name).getPath());
        }
        // Creates Movies so the folder of every old path exists.
        new File(TestDevice.STORAGE, "Movies").mkdirs();
        new Preferences(RuntimeEnvironment.getApplication()).putListString("oldPath", olds);
        HiddenActivity activity = Robolectric.buildActivity(HiddenActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rAll_hide_Video);
        // The 2048 bytes hidden() writes show as 2.0 KB (2048 / 1024).
        assertEquals("2.0 KB", ((TextView) row(list, 0).findViewById(R.id.size_all_Videos)).getText().toString());

        // Two rows shared, then the third row's own Unhide.
        row(list, 0).findViewById(R.id.mainlayout_all_Videos).performLongClick();
        row(list, 1).findViewById(R.id.mainlayout_all_Videos).performClick();
        activity.findViewById(R.id.share_layout_hide_video).performClick();
        // The row menu's Unhide acts on row 2 (c) alone, though rows 0 and 1 stay highlighted
        // after the share; only c leaves.
        row(list, 2).findViewById(R.id.menu_more_Videos).performClick();
        TestDevice.clickPopupItem("Unhide");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Compared as sets because the order of the two left is not what is checked.
        assertEquals(new HashSet<>(Arrays.asList("a.mp4", "b.mp4")), new HashSet<>(titles(list)));

        // Select all then unhide takes the rest; every old path exists again.
        row(list, 0).findViewById(R.id.mainlayout_all_Videos).performLongClick();
        activity.findViewById(R.id.all_select_layout_hide_video).performClick();
        activity.findViewById(R.id.unhide_layout_hide_video).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, list.getAdapter().getItemCount());
        for (String old : olds) {
            assertTrue(new File(old).exists());
        }
    }

    @Test
    public void unhideKeepsAVideoItCannotMoveAndTakesAFolderGoneOrAnUnreadableVideoToTheBackup() throws IOException {
        hidden("a.mp4");
        hidden("b.mp4");
        // Only a has an old path, in a Gone folder that does not exist; b has none.
        new Preferences(RuntimeEnvironment.getApplication()).putListString("oldPath",
                new ArrayList<>(Arrays.asList(new File(TestDevice.STORAGE, "Gone/a.mp4").getPath())));
        File backup = new File(TestDevice.STORAGE, "Gallery Backup");
        // Reading metadata for b at its backup path throws, so b is a video the retriever cannot
        // read there.
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse(new File(backup, "b.mp4").getPath())), new IllegalArgumentException("unreadable"));
        // A plain file where the backup folder goes, so nothing can be moved there.
        new FileOutputStream(backup).close();
        HiddenActivity activity = Robolectric.buildActivity(HiddenActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rAll_hide_Video);
        // Round 0 runs with the backup blocked and keeps both videos; the blocker is then deleted
        // and round 1 moves both into Gallery Backup.
        for (int round = 0; round < 2; round++) {
            row(list, 0).findViewById(R.id.mainlayout_all_Videos).performLongClick();
            activity.findViewById(R.id.all_select_layout_hide_video).performClick();
            activity.findViewById(R.id.unhide_layout_hide_video).performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
            if (round == 0) {
                assertEquals(new HashSet<>(Arrays.asList("a.mp4", "b.mp4")), new HashSet<>(titles(list)));
                backup.delete();
            }
        }
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(new File(backup, "a.mp4").exists() && new File(backup, "b.mp4").exists());
    }

    @Test
    public void aFolderInTheVaultIsListedAndKept() {
        hidden("a.mp4");
        hidden("trip/x.mp4");
        HiddenActivity activity = Robolectric.buildActivity(HiddenActivity.class).setup().get();
        // The subfolder trip is listed as one row, ahead of a.mp4, and its content stays on disk.
        assertEquals(Arrays.asList("trip", "a.mp4"), titles(activity.findViewById(R.id.rAll_hide_Video)));
        assertTrue(new File(VAULT, "trip/x.mp4").exists());
    }

    @Test
    public void sortByNameDescendingOrByDateReordersTheVaultAndTheChoiceIsKept() {
        // Times in milliseconds since the epoch: b newest at 3,000,000,000, a at 2,000,000,000, c
        // oldest at 1,000,000,000.
        hidden("b.mp4").setLastModified(3_000_000_000L);
        hidden("c.mp4").setLastModified(1_000_000_000L);
        hidden("a.mp4").setLastModified(2_000_000_000L);
        HiddenActivity activity = Robolectric.buildActivity(HiddenActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rAll_hide_Video);
        assertEquals(Arrays.asList("a.mp4", "b.mp4", "c.mp4"), titles(list));

        // Choice 1 gives c, b, a (name descending); choice 3 gives b, a, c, newest first by the
        // times above.
        for (int choice : new int[]{1, 3}) {
            shadowOf(activity).clickMenuItem(R.id.action_sort_by_hvideo);
            idle();
            ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView().findViewHolderForAdapterPosition(choice).itemView.performClick();
            idle();
            assertEquals(choice == 1 ? Arrays.asList("c.mp4", "b.mp4", "a.mp4") : Arrays.asList("b.mp4", "a.mp4", "c.mp4"), titles(list));
        }
        // A new vault screen keeps the last choice, so the sort is stored beyond the activity.
        HiddenActivity reopened = Robolectric.buildActivity(HiddenActivity.class).setup().get();
        assertEquals(Arrays.asList("b.mp4", "a.mp4", "c.mp4"), titles(reopened.findViewById(R.id.rAll_hide_Video)));
    }

    @Test
    public void theVaultsAddItemOpensAllVideos() {
        HiddenActivity activity = Robolectric.buildActivity(HiddenActivity.class).setup().get();
        shadowOf(activity).clickMenuItem(R.id.action_add_hvideo);
        assertEquals(AllVideoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aVaultRowPlaysThatVideoInThePlayer() {
        hidden("a.mp4");
        File b = hidden("b.mp4");
        HiddenActivity activity = Robolectric.buildActivity(HiddenActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rAll_hide_Video);

        row(list, 1).findViewById(R.id.mainlayout_all_Videos).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        // Row 1 is b in name order, so the player gets b's path and position 1.
        assertPlays(play, b, 1);
        VideoViewActivityTest.open(play);
        VideoViewActivityTest.assertPlaying(b.getPath());

        // The row menu's Play starts the same intent as a tap on the row.
        row(list, 1).findViewById(R.id.menu_more_Videos).performClick();
        TestDevice.clickPopupItem("Play");
        assertPlays(shadowOf(activity).getNextStartedActivity(), b, 1);
    }

    @Test
    public void searchFindsAVideoByPartOfItsTitle() {
        TestDevice.video("Movies/Holiday_Beach.mp4", 5000);
        TestDevice.video("Movies/work.mp4", 5000);
        VideoSearchActivity activity = Robolectric.buildActivity(VideoSearchActivity.class).setup().get();
        idle();
        // Lower-case beach matches Holiday_Beach, so the search ignores case and matches part of a
        // title.
        activity.searchView.setQuery("beach", false);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertEquals(Arrays.asList("Holiday_Beach.mp4"), titles(list));
    }

    @Test
    public void copyToAFolderLeavesACopyThere() throws IOException {
        File a = TestDevice.video("Movies/a.mp4", 5000);
        new File(TestDevice.STORAGE, "Backup").mkdirs();
        // An older, longer file of that name is there already.
        try (FileOutputStream out = new FileOutputStream(new File(TestDevice.STORAGE, "Backup/a.mp4"))) {
            // 9000 bytes, longer than a, so a copy that only wrote over the start would leave the
            // wrong length.
            out.write(new byte[9000]);
        }

        AllVideoActivity activity = copyOrMove("Copy to", "Backup");

        assertTrue(a.exists());
        // The older file takes a's length, so the copy replaces it, while a stays in place and
        // listed.
        assertEquals(a.length(), new File(TestDevice.STORAGE, "Backup/a.mp4").length());
        assertEquals(Arrays.asList("a.mp4"), titles(activity.findViewById(R.id.rAll_all_Video)));
    }

    @Test
    public void moveToAFolderLeavesTheVideoOnlyThere() throws IOException {
        File a = TestDevice.video("Movies/a.mp4", 5000);
        long indexed = a.length();
        new File(TestDevice.STORAGE, "Backup").mkdirs();

        // A move into the folder it is in leaves it there.
        copyOrMove("Move to", "Movies");
        // Moving into its own folder leaves the file whole, at its indexed length.
        assertEquals(indexed, a.length());

        // The file has grown since it was indexed.
        try (FileOutputStream out = new FileOutputStream(a, true)) {
            out.write(new byte[3000]);
        }
        // The length after growing by 3000 bytes; the moved file must match it, not the length in
        // the index.
        long size = a.length();
        AllVideoActivity activity = copyOrMove("Move to", "Backup");

        assertFalse(a.exists());
        assertEquals(size, new File(TestDevice.STORAGE, "Backup/a.mp4").length());
        // A moved video leaves the All videos list.
        assertEquals(0, titles(activity.findViewById(R.id.rAll_all_Video)).size());
    }

    @Test
    public void renameKeepsTheIndexRowSoTheReopenedListPlaysTheNewName() {
        File a = TestDevice.video("Movies/a.mp4", 5000);
        // The media index id before the rename; the same id afterwards shows the row was updated
        // in place.
        int id = TestDevice.id(a);
        AllVideoActivity activity = Robolectric.buildActivity(AllVideoActivity.class).setup().get();
        row(activity.findViewById(R.id.rAll_all_Video), 0).findViewById(R.id.menu_more_Videos).performClick();
        TestDevice.clickPopupItem("Rename");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.rename_edit)).setText("trip");
        dialog.findViewById(R.id.rename_ok).performClick();
        idle();
        File trip = new File(a.getParent(), "trip.mp4");
        assertEquals(id, TestDevice.id(trip));

        AllVideoActivity reopened = Robolectric.buildActivity(AllVideoActivity.class).setup().get();
        RecyclerView list = reopened.findViewById(R.id.rAll_all_Video);
        // A new All videos screen reads the renamed row from the index.
        assertEquals(Arrays.asList("trip.mp4"), titles(list));
        row(list, 0).findViewById(R.id.menu_more_Videos).performClick();
        TestDevice.clickPopupItem("Play");
        assertEquals(trip.getPath(), shadowOf(reopened).getNextStartedActivity().getStringExtra("videoItem"));
    }

    @Test
    public void aVideoWithoutAnExtensionOrADurationShowsDetailsAndIsRenamed() {
        File clip = TestDevice.video("Movies/clip", 5000);
        // Clears the metadata registered with the retriever, so the clip has no duration to read.
        ShadowMediaMetadataRetriever.reset();
        AllVideoActivity activity = Robolectric.buildActivity(AllVideoActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rAll_all_Video);
        row(list, 0).findViewById(R.id.menu_more_Videos).performClick();
        TestDevice.clickPopupItem("Details");
        idle();
        // A missing duration shows as 00:00.
        assertEquals("00:00", ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.vDialog_Duration)).getText().toString());

        row(list, 0).findViewById(R.id.menu_more_Videos).performClick();
        TestDevice.clickPopupItem("Rename");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.rename_edit)).setText("film");
        dialog.findViewById(R.id.rename_ok).performClick();
        idle();
        assertTrue(new File(clip.getParent(), "film").exists());
    }

    @Test
    public void aRowsDeleteAsksFirstThenDeletesTheVideo() {
        File a = TestDevice.video("Movies/a.mp4", 5000);
        AllVideoActivity activity = Robolectric.buildActivity(AllVideoActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rAll_all_Video);
        row(list, 0).findViewById(R.id.menu_more_Videos).performClick();
        TestDevice.clickPopupItem("Delete");
        // A dialog can only show in a window of the screen (an application context has none).
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog().getWindow().getAttributes().token);

        // Confirming the dialog deletes the file, and idling lets the row leave the list.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        assertFalse(a.exists());
        assertEquals(0, titles(list).size());
    }

    /** Opens a row's menu in All videos, picks the folder in the picker and hands its answer back. */
    static AllVideoActivity copyOrMove(String item, String folder) {
        AllVideoActivity activity = Robolectric.buildActivity(AllVideoActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rAll_all_Video);
        row(list, 0).findViewById(R.id.menu_more_Videos).performClick();
        TestDevice.clickPopupItem(item);
        // The menu item starts the picker for a result; that intent is used to build the picker
        // itself.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();

        FolderPickerActivity picker = Robolectric.buildActivity(FolderPickerActivity.class, request.intent).setup().get();
        ListView folders = picker.findViewById(R.id.picker_list);
        // Selects the folder entry at its found position, with id 0.
        folders.performItemClick(null, indexOf(folders, folder), 0);
        picker.findViewById(R.id.picker_select).performClick();
        // Choosing the folder finishes the picker; its result code and intent are passed back to
        // the list screen as the system would.
        assertTrue(picker.isFinishing());

        shadowOf(activity).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
        return activity;
    }

    /**
     * Returns the first position whose adapter item equals text, failing the test when none does.
     */
    static int indexOf(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text.equals(list.getAdapter().getItem(i))) {
                return i;
            }
        }
        throw new AssertionError(text + " not listed");
    }

    /**
     * Checks the intent targets the player with this file's path and this posss position; a
     * missing posss reads as -1 and fails.
     */
    static void assertPlays(Intent intent, File file, int position) {
        assertEquals(VideoViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(file.getPath(), intent.getStringExtra("videoItem"));
        assertEquals(position, intent.getIntExtra("posss", -1));
    }

    /** A file already in the vault. */
    static File hidden(String name) {
        // A name with a slash, such as trip/x.mp4, creates a subfolder in the vault.
        File file = new File(VAULT, name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[2048]);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        // Makes the file playable and gives the retriever a 5000 duration for it, looked up by its
        // path as a Uri.
        TestDevice.playable(DataSource.toDataSource(file.getPath()), 5000);
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(file.getPath())),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        return file;
    }

    static View row(RecyclerView list, int position) {
        // Idles first so pending adapter updates apply, then measures and lays out at a fixed 1080
        // by 1920, so holders exist only for rows that fit in that height.
        idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static ArrayList<String> titles(RecyclerView list) {
        ArrayList<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Every adapter position is laid out and read through row(), in adapter order.
            titles.add(((TextView) row(list, i).findViewById(R.id.video_name_all_Videos)).getText().toString());
        }
        return titles;
    }

    /** Taps the item with this title in the popup menu shown last. */
    static void idle() {
        // Runs every task queued on the main looper, including results posted by background tasks
        // that already ran.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
