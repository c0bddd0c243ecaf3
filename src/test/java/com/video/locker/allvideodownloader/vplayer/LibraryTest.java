/*
 * Robolectric tests of the video player's lists: the Library tab, search, folder and downloads
 * screens, and the hidden list. They cover sorting, shuffle play, hide and unhide through
 * DatabaseClass, rename, delete and streaming. setUp makes three videos whose date taken sets
 * their order and makes list scans run inline, so lists are filled when setup returns. Tests that
 * check threading swap in loadsOffTheMainThread, which runs each task on a worker and snapshots
 * the shown rows before the main thread takes them. The static helpers idle the main looper before
 * they read rows.
 */
package com.video.locker.allvideodownloader.vplayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.video.locker.allvideodownloader.Activity.MainActivity;
import com.video.locker.allvideodownloader.R;
import com.video.locker.allvideodownloader.TestDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    /**
     * Dates taken are 3000, 2000 and 1000, so the default order beach, alps, city runs from the
     * latest date to the earliest.
     */
    File beach, alps, city;

    @Before
    public void setUp() {
        TestDevice.setUp();
        // the lists' scans run at once on the calling thread
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The list scans run straight away in the test thread, so the rows are ready once setup
        // returns.
        beach = video("Movies/beach.mp4", 3000);
        alps = video("Movies/alps.mp4", 2000);
        city = video("Movies/city.mp4", 1000);
    }

    /** A sample video taken at the given time. */
    static File video(String path, long dateTaken) {
        // Boxing selects the nullable overload, which does all the work.
        return video(path, Long.valueOf(dateTaken));
    }

    /** A sample video taken at the given time, or with no date taken for null. */
    static File video(String path, Long dateTaken) {
        // The date taken is not passed to TestDevice.video; it is written afterwards into the
        // media row whose DATA column equals this file's path.
        File file = TestDevice.video(path, 3000);
        ContentValues values = new ContentValues();
        // A null Long stores NULL, which gives an undated video.
        values.put(MediaStore.Video.Media.DATE_TAKEN, dateTaken);
        RuntimeEnvironment.getApplication().getContentResolver().update(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values,
                MediaStore.Video.Media.DATA + "=?", new String[]{file.getPath()});
        return file;
    }

    static List<Integer> hiddenIds() {
        List<Integer> ids = new ArrayList<>();
        // Ids come in cursor order, and try-with-resources closes the cursor.
        try (Cursor c = new DatabaseClass(RuntimeEnvironment.getApplication()).getAllHiddenData()) {
            while (c.moveToNext()) {
                ids.add(c.getInt(c.getColumnIndex("video_id")));
            }
        }
        return ids;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The tab is found by its page title rather than by its position.
     */
    public static RecyclerView library(MainActivity activity) {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            if ("Library".contentEquals(pager.getAdapter().getPageTitle(i))) {
                pager.setCurrentItem(i);
            }
        }
        // Idling lets the pager create the selected tab's fragment before the fragments are
        // searched.
        idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof Fragment_MyLibrary) {
                return fragment.getView().findViewById(R.id.rAll_all_Video);
            }
        }
        throw new AssertionError("no Library tab");
    }

    static List<String> titles(RecyclerView list) {
        // Idling first applies pending adapter changes; only attached children are read, so rows
        // off screen are missing, which is why the four-row tests use a taller h1000dp screen.
        idle();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.video_name_all_Videos)).getText().toString());
        }
        return titles;
    }

    static void tap(RecyclerView list, int row, int view) {
        list.getChildAt(row).findViewById(view).performClick();
        // Idling runs whatever the click posted, such as a list update or a popup.
        idle();
    }

    /** Opens a row's menu and picks the item with that title. */
    static void rowMenu(RecyclerView list, int row, String title) {
        tap(list, row, R.id.menu_more_Videos);
        TestDevice.clickPopupItem(title);
    }

    /**
     * Runs background work on a thread of its own; each time it is done, notes what is shown before the main
     * thread has run what the work posted to it.
     */
    static <T> List<T> loadsOffTheMainThread(Supplier<T> shown) {
        List<T> seen = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            Thread thread = new Thread(task);
            thread.start();
            try {
                thread.join();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            seen.add(shown.get());
        });
        return seen;
    }

    static boolean selected(RecyclerView list, int row) {
        return list.getChildAt(row).findViewById(R.id.selection_bg_all_video).getVisibility() == View.VISIBLE;
    }

    static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static boolean shuffle() {
        // The shuffle flag is a preference that shuffle play sets and a plain row tap clears.
        return RuntimeEnvironment.getApplication().getSharedPreferences("PROJECT_NAME", 0).getBoolean("shufflevideoplay", false);
    }

    @Test
    public void theLibraryTabListsTheVideosAndATapPlaysThatOneThenNextTheFollowing() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = library(main);
        assertEquals(Arrays.asList("beach.mp4", "alps.mp4", "city.mp4"), titles(list));

        // Row 1 is alps, and pressing next after it must move on to city, the row below it.
        tap(list, 1, R.id.mainlayout_all_Videos);
        Intent intent = started(main);
        assertEquals(Activity_Player.class.getName(), intent.getComponent().getClassName());
        Activity_Player player = Robolectric.buildActivity(Activity_Player.class, intent).setup().get();
        PlayersTest.awaitSource(player.findViewById(R.id.videoView), "alps.mp4");
        // Preparing the view first is needed before next is pressed.
        PlayersTest.prepare(player.findViewById(R.id.videoView));
        player.findViewById(R.id.btn_next).performClick();
        PlayersTest.awaitSource(player.findViewById(R.id.videoView), "city.mp4");
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void sortByTitleOrdersTheRowsOnTheFirstChoiceAndByDatePutsUndatedOnesLast() {
        // aerial has no date taken, so date sorting has to decide where an undated row goes.
        video("Movies/aerial.mp4", null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = library(main);
        shadowOf(main).clickMenuItem(R.id.action_sort_by);
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Item 0 sorts by title: aerial, alps, beach, city.
        dialog.getListView().performItemClick(null, 0, 0);
        assertEquals(Arrays.asList("aerial.mp4", "alps.mp4", "beach.mp4", "city.mp4"), titles(list));

        shadowOf(main).clickMenuItem(R.id.action_sort_by);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 3, 0);
        assertEquals(Arrays.asList("beach.mp4", "alps.mp4", "city.mp4", "aerial.mp4"), titles(list));
    }

    @Test
    public void shufflePlayKeepsRowsAndIdsTogetherAndARowTapAfterwardsPlaysThatRowInOrder() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = library(main);
        main.findViewById(R.id.shuffle_play_video_all_video).performClick();
        // Shuffle play reorders the rows, and the loop checks that the id at each index belongs to
        // the title shown at that index.
        ArrayList<Integer> ids = started(main).getIntegerArrayListExtra("array");
        assertTrue(shuffle());
        List<String> titles = titles(list);
        for (int i = 0; i < titles.size(); i++) {
            assertEquals(TestDevice.id(new File(beach.getParent(), titles.get(i))), (int) ids.get(i));
        }

        // A plain tap afterwards sends its row index 2 with the ids still in shown order, and
        // turns shuffle off.
        tap(list, 2, R.id.mainlayout_all_Videos);
        Intent intent = started(main);
        assertEquals(2, intent.getIntExtra("video", -1));
        assertEquals(TestDevice.id(new File(beach.getParent(), titles.get(2))), (int) intent.getIntegerArrayListExtra("array").get(2));
        assertFalse(shuffle());
    }

    @Test
    public void inAShufflePlayNextPicksAtRandom() {
        // The flag is set before the player starts, so next picks at random from the three ids.
        RuntimeEnvironment.getApplication().getSharedPreferences("PROJECT_NAME", 0).edit().putBoolean("shufflevideoplay", true).commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_Player.class).putExtra("video", 0)
                .putIntegerArrayListExtra("array", new ArrayList<>(Arrays.asList(TestDevice.id(beach), TestDevice.id(alps), TestDevice.id(city))));
        Activity_Player player = Robolectric.buildActivity(Activity_Player.class, intent).setup().get();
        boolean outOfOrder = false;
        for (int i = 0; i < 20; i++) {
            int before = player.playlistPosition;
            player.findViewById(R.id.btn_next).performClick();
            // In order, next moves from 0 to 1, from 1 to 2 and from 2 back to 0; any of the 20
            // steps that differs proves a random pick.
            outOfOrder |= player.playlistPosition != (before + 1) % 3;
        }
        assertTrue(outOfOrder);
    }

    @Test
    public void rowMenuHideRecordsThatVideoWhichTheHiddenListShowsAndUnhideBringsBack() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        RecyclerView list = library(main);
        // Hiding beach removes its row and stores its media id as the only hidden id.
        rowMenu(list, 0, "Hide");
        assertEquals(Arrays.asList("alps.mp4", "city.mp4"), titles(list));
        assertEquals(Arrays.asList(TestDevice.id(beach)), hiddenIds());

        shadowOf(main).clickMenuItem(R.id.action_hidden_list);
        // Pausing main here and resuming it later makes it reload, and beach returns after it is
        // unhidden.
        controller.pause();
        HiddenVideosActivity hidden = Robolectric.buildActivity(HiddenVideosActivity.class, started(main)).setup().get();
        RecyclerView hiddenList = hidden.findViewById(R.id.rAll_hide_Video);
        assertEquals(Arrays.asList("beach.mp4"), titles(hiddenList));
        rowMenu(hiddenList, 0, "Unhide");
        assertEquals(0, hiddenIds().size());

        controller.resume();
        assertEquals(Arrays.asList("beach.mp4", "alps.mp4", "city.mp4"), titles(list));
    }

    @Test
    public void renameAndDeleteChangeTheFilesOnDiskAndTheRenamedRowStaysAfterReturning() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        RecyclerView list = library(main);
        int id = TestDevice.id(alps);
        rowMenu(list, 1, "Rename");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.rename_edit)).setText("mountains");
        dialog.findViewById(R.id.rename_ok).performClick();
        assertFalse(alps.exists());
        File mountains = new File(alps.getParent(), "mountains.mp4");
        assertTrue(mountains.exists());
        assertEquals("mountains.mp4", titles(list).get(1));

        controller.pause().resume();
        assertEquals(Arrays.asList("beach.mp4", "mountains.mp4", "city.mp4"), titles(list));
        assertEquals(id, TestDevice.id(mountains));

        rowMenu(list, 2, "Delete");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(city.exists());
        assertEquals(Arrays.asList("beach.mp4", "mountains.mp4"), titles(list));
    }

    @Test
    public void theHiddenListRenamesTheHiddenFileWhichStaysHidden() {
        // Only alps is hidden, so it is row 0 of the hidden list.
        new DatabaseClass(RuntimeEnvironment.getApplication()).insertHiddenData(TestDevice.id(alps), "alps.mp4", "", "2000");
        ActivityController<HiddenVideosActivity> controller = Robolectric.buildActivity(HiddenVideosActivity.class).setup();
        RecyclerView list = controller.get().findViewById(R.id.rAll_hide_Video);
        rowMenu(list, 0, "Rename");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.rename_edit)).setText("peaks");
        dialog.findViewById(R.id.rename_ok).performClick();
        assertFalse(alps.exists());
        assertTrue(new File(alps.getParent(), "peaks.mp4").exists());
        // After the reload the row shows the new name, so the renamed file is still in the hidden
        // list.
        controller.pause().resume();
        assertEquals(Arrays.asList("peaks.mp4"), titles(list));
    }

    @Test
    public void theHiddenListsBarUnhidesTheSelectedRowsAfterAReloadAndATapThenPlaysTheTappedRow() {
        DatabaseClass database = new DatabaseClass(RuntimeEnvironment.getApplication());
        database.insertHiddenData(TestDevice.id(beach), "beach.mp4", "", "3000");
        database.insertHiddenData(TestDevice.id(alps), "alps.mp4", "", "2000");
        database.insertHiddenData(TestDevice.id(city), "city.mp4", "", "1000");
        ActivityController<HiddenVideosActivity> controller = Robolectric.buildActivity(HiddenVideosActivity.class).setup();
        HiddenVideosActivity hidden = controller.get();
        RecyclerView list = hidden.findViewById(R.id.rAll_hide_Video);
        assertEquals(Arrays.asList("beach.mp4", "alps.mp4", "city.mp4"), titles(list));
        // A long click starts selection on row 0, and two taps on row 1 select it and then clear
        // it, leaving one of three selected, which the title shows as "1/3".
        list.getChildAt(0).findViewById(R.id.aaaaa).performLongClick();
        tap(list, 1, R.id.aaaaa);
        tap(list, 1, R.id.aaaaa);
        assertEquals("1/3", hidden.adapterHidden.actionMode.getTitle().toString());

        // The reload on resume leaves the shown rows alone until the main thread takes its rows; the selection stays.
        List<?> rows = new ArrayList<>(hidden.modelHiddenList);
        List<List<?>> seen = loadsOffTheMainThread(() -> new ArrayList<>(hidden.modelHiddenList));
        controller.pause().resume();
        assertEquals(Arrays.asList(rows), seen);
        idle();
        // After the main thread applies the reload, row 0 is still selected and row 1 is not.
        assertTrue(selected(list, 0));
        assertFalse(selected(list, 1));

        // Unhiding from the action mode removes only the selected beach row and its id.
        hidden.adapterHidden.actionMode.getMenu().performIdentifierAction(R.id.options_unhide, 0);
        assertEquals(Arrays.asList("alps.mp4", "city.mp4"), titles(list));
        assertEquals(Arrays.asList(TestDevice.id(alps), TestDevice.id(city)), hiddenIds());
        tap(list, 1, R.id.aaaaa);
        Intent intent = started(hidden);
        // The started intent's "video" index must point at city's id in its "array" list.
        assertEquals(TestDevice.id(city), (int) intent.getIntegerArrayListExtra("array").get(intent.getIntExtra("video", -1)));
    }

    @Test
    public void searchFindsAVideoByPartOfItsTitleAndPlaysIt() {
        AllVideosActivity search = Robolectric.buildActivity(AllVideosActivity.class).setup().get();
        idle();
        // "EAC" matches beach regardless of case, and no other title contains it.
        search.searchView.setQuery("EAC", false);
        RecyclerView list = search.findViewById(R.id.rAll_all_Video);
        assertEquals(Arrays.asList("beach.mp4"), titles(list));
        tap(list, 0, R.id.mainlayout_all_Videos);
        Intent intent = started(search);
        assertEquals(TestDevice.id(beach), (int) intent.getIntegerArrayListExtra("array").get(intent.getIntExtra("video", -1)));
    }

    static Intent folder(File dir) {
        // The folder screen reads both the path and the display name from these extras.
        return new Intent(RuntimeEnvironment.getApplication(), Activity_FolderVideos.class)
                .putExtra("folderPath", dir.getPath()).putExtra("folderName", dir.getName());
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void aFolderListsInTheSavedOrderSortsUndatedOnesLastAndShufflePlayKeepsIdsWithRows() {
        video("Movies/aerial.mp4", null);
        // A saved sortBy of 0 opens the folder in title order, as the first assertion shows.
        RuntimeEnvironment.getApplication().getSharedPreferences("sortingPrefs", 0).edit().putInt("sortBy", 0).commit();
        Activity_FolderVideos folder = Robolectric.buildActivity(Activity_FolderVideos.class, folder(beach.getParentFile())).setup().get();
        RecyclerView list = folder.findViewById(R.id.rView_fInVideo);
        assertEquals(Arrays.asList("aerial.mp4", "alps.mp4", "beach.mp4", "city.mp4"), titles(list));
        shadowOf(folder).clickMenuItem(R.id.action_sort_by);
        // Item 3 orders by date with the undated aerial last, as in the Library tab.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 3, 0);
        assertEquals(Arrays.asList("beach.mp4", "alps.mp4", "city.mp4", "aerial.mp4"), titles(list));

        folder.findViewById(R.id.shuffle_play_video_finvideo).performClick();
        ArrayList<Integer> ids = started(folder).getIntegerArrayListExtra("array");
        List<String> titles = titles(list);
        for (int i = 0; i < titles.size(); i++) {
            assertEquals(TestDevice.id(new File(beach.getParent(), titles.get(i))), (int) ids.get(i));
        }
    }

    @Test
    public void downloadsListOnlyTheDownloadsFolderWithoutHiddenOnesAndPlayTheTappedOne() {
        File clip = video("Video Downloader/clip.mp4", 4000);
        File song = video("Video Downloader/song.mp4", 5000);
        new DatabaseClass(RuntimeEnvironment.getApplication()).insertHiddenData(TestDevice.id(song), "song.mp4", "", "5000");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_downloads);
        ActivityController<DownloadedVideosActivity> controller = Robolectric.buildActivity(DownloadedVideosActivity.class, started(main));
        // The background read leaves the shown rows alone; the main thread takes them.
        List<List<?>> seen = loadsOffTheMainThread(() -> new ArrayList<>(controller.get().modelPicturesList));
        DownloadedVideosActivity downloads = controller.setup().get();
        // One snapshot of an empty list shows that the background read left modelPicturesList
        // alone.
        assertEquals(Arrays.asList(Arrays.asList()), seen);
        RecyclerView list = downloads.findViewById(R.id.rView_fInVideo);
        assertEquals(Arrays.asList("clip.mp4"), titles(list));
        tap(list, 0, R.id.mainlayout_all_Videos);
        // Movies files lie outside the downloads folder and song is hidden, so the array holds
        // clip's id alone.
        assertEquals(Arrays.asList(TestDevice.id(clip)), started(downloads).getIntegerArrayListExtra("array"));
    }

    @Test
    public void searchFromDownloadsLooksOnlyAtTheDownloads() {
        // The space in the name is part of the title that search matches.
        video("Video Downloader/beach party.mp4", 4000);
        DownloadedVideosActivity downloads = Robolectric.buildActivity(DownloadedVideosActivity.class).setup().get();
        shadowOf(downloads).clickMenuItem(R.id.action_sss);
        AllVideosActivity search = Robolectric.buildActivity(AllVideosActivity.class, started(downloads)).setup().get();
        idle();
        // "beach" would also match Movies/beach.mp4, so one result shows the search kept to the
        // downloads it was started from.
        search.searchView.setQuery("beach", false);
        assertEquals(Arrays.asList("beach party.mp4"), titles(search.findViewById(R.id.rAll_all_Video)));
    }

    @Test
    public void downloadsStreamPlaysALinkOverWifiOnADeviceWithoutMobileData() {
        // The permission preference is set so that the stream dialog opens directly.
        RuntimeEnvironment.getApplication().getSharedPreferences("Permissioncheck", 0).edit().putBoolean("savepermission", true).commit();
        TestDevice.wifiOnly();
        DownloadedVideosActivity downloads = Robolectric.buildActivity(DownloadedVideosActivity.class).setup().get();
        shadowOf(downloads).clickMenuItem(R.id.action_network_stream);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.url_edit)).setText("http://127.0.0.1:8080/clip.mp4");
        // The entered URL is passed on unchanged in the "videoItemurl" extra.
        dialog.findViewById(R.id.url_ok).performClick();
        assertEquals("http://127.0.0.1:8080/clip.mp4", started(downloads).getStringExtra("videoItemurl"));
    }

    @Test
    public void downloadsRowHideMovesTheVideoItselfIntoTheHiddenFolderAndKeepsOneItCannotCopy() throws Exception {
        File clip = video("Video Downloader/clip.mp4", 4000);
        File song = video("Video Downloader/song.mp4", 5000);
        // a video of that name hidden before is kept, and the new one gets a number in front
        File hiddenBefore = new File(TestDevice.STORAGE, ".MyGallery/video/clip.mp4");
        hiddenBefore.getParentFile().mkdirs();
        new FileOutputStream(hiddenBefore).close();
        DownloadedVideosActivity downloads = Robolectric.buildActivity(DownloadedVideosActivity.class).setup().get();
        RecyclerView list = downloads.findViewById(R.id.rView_fInVideo);
        long clipSize = clip.length();
        // Row 1 is clip here, as the assertions show.
        rowMenu(list, 1, "Hide");
        assertFalse(clip.exists());
        assertEquals(0, hiddenBefore.length());
        assertEquals(clipSize, new File(TestDevice.STORAGE, ".MyGallery/video/1_clip.mp4").length());
        assertEquals(Arrays.asList("song.mp4"), titles(list));
        // modelAllContentList has to drop clip's id along with its row.
        assertEquals(Arrays.asList(TestDevice.id(song)), downloads.modelAllContentList);

        // a plain file where the hidden folder goes makes the copy fail
        new File(TestDevice.STORAGE, ".MyGallery").renameTo(new File(TestDevice.STORAGE, "gallery"));
        // With a plain file named .MyGallery, the hidden folder cannot be made, so hiding song
        // fails and both the file and its row stay.
        new FileOutputStream(new File(TestDevice.STORAGE, ".MyGallery")).close();
        rowMenu(list, 0, "Hide");
        assertTrue(song.exists());
        assertEquals(Arrays.asList("song.mp4"), titles(list));
    }

    @Test
    public void downloadsSortByDateAscendingPutsAVideoWithoutADateLast() {
        RuntimeEnvironment.getApplication().getSharedPreferences("sortingPrefs", 0).edit().putInt("sortBy", 0).commit();
        video("Video Downloader/a.mp4", 2000);
        // b is made with a date and then set to NULL, so it becomes undated.
        File b = video("Video Downloader/b.mp4", 0);
        video("Video Downloader/c.mp4", 1000);
        ContentValues undated = new ContentValues();
        undated.putNull(MediaStore.Video.Media.DATE_TAKEN);
        RuntimeEnvironment.getApplication().getContentResolver().update(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, undated,
                MediaStore.Video.Media.DATA + "=?", new String[]{b.getPath()});
        DownloadedVideosActivity downloads = Robolectric.buildActivity(DownloadedVideosActivity.class).setup().get();
        RecyclerView list = downloads.findViewById(R.id.rView_fInVideo);
        // sortBy 0 lists the rows by title.
        assertEquals(Arrays.asList("a.mp4", "b.mp4", "c.mp4"), titles(list));
        shadowOf(downloads).clickMenuItem(R.id.action_sort_by);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        assertEquals(Arrays.asList("c.mp4", "a.mp4", "b.mp4"), titles(list));
    }

    @Test
    public void aFolderRowHideMovesTheVideoAndNumbersOneWhoseNameTheHiddenFolderHoldsAlready() {
        // This alps sits in Download, so hiding it takes the plain name alps.mp4 in the hidden
        // folder.
        File otherAlps = video("Download/alps.mp4", 4000);
        long size = otherAlps.length();
        File hidden = new File(TestDevice.STORAGE, ".MyGallery/video/alps.mp4");
        Activity_FolderVideos download = Robolectric.buildActivity(Activity_FolderVideos.class, folder(otherAlps.getParentFile())).setup().get();
        rowMenu(download.findViewById(R.id.rView_fInVideo), 0, "Hide");
        assertFalse(otherAlps.exists());
        assertEquals(size, hidden.length());
        assertEquals(0, titles(download.findViewById(R.id.rView_fInVideo)).size());
        assertEquals(0, download.modelAllContentList.size());
        // the folder, now without a video, opens empty
        download = Robolectric.buildActivity(Activity_FolderVideos.class, folder(otherAlps.getParentFile())).setup().get();
        assertEquals(0, titles(download.findViewById(R.id.rView_fInVideo)).size());

        Activity_FolderVideos movies = Robolectric.buildActivity(Activity_FolderVideos.class, folder(alps.getParentFile())).setup().get();
        RecyclerView list = movies.findViewById(R.id.rView_fInVideo);
        long alpsSize = alps.length();
        // The row is found by title because Movies' order here is not fixed by this test.
        rowMenu(list, titles(list).indexOf("alps.mp4"), "Hide");
        assertFalse(alps.exists());
        assertEquals(size, hidden.length());
        // The name is taken, so this alps gets the 1_ prefix and the first hidden file keeps its
        // size.
        assertEquals(alpsSize, new File(hidden.getParentFile(), "1_alps.mp4").length());
        assertEquals(Arrays.asList("beach.mp4", "city.mp4"), titles(list));
        assertEquals(2, movies.modelAllContentList.size());
    }

    @Test
    public void aFolderStreamsAUrlOnADeviceWithoutMobileData() {
        String url = "http://127.0.0.1:8080/clip.mp4";
        RuntimeEnvironment.getApplication().getSharedPreferences("Permissioncheck", 0).edit().putBoolean("savepermission", true).commit();
        TestDevice.wifiOnly();
        Activity_FolderVideos folder = Robolectric.buildActivity(Activity_FolderVideos.class, folder(beach.getParentFile())).setup().get();
        shadowOf(folder).clickMenuItem(R.id.action_network_stream);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.url_edit)).setText(url);
        dialog.findViewById(R.id.url_ok).performClick();
        assertEquals(url, started(folder).getStringExtra("videoItemurl"));
    }

    @Test
    public void theScansAndAFolderHideChangeTheShownListsOnTheMainThreadOnly() {
        // each task runs on a worker thread; the rows the shown list counts when it ends are noted
        // before the main thread runs again
        List<Supplier<RecyclerView>> shown = new ArrayList<>(Arrays.asList((Supplier<RecyclerView>) null));
        List<Integer> countsWhenWorkerEnds = loadsOffTheMainThread(
                () -> shown.get(0) == null ? -1 : shown.get(0).get().getAdapter().getItemCount());

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView libraryList = library(controller.get());
        shown.set(0, () -> libraryList);
        video("Movies/dunes.mp4", 4000);
        countsWhenWorkerEnds.clear();
        // The resume scan finds dunes, but the list still counts the old 3 rows when the worker
        // ends, and 4 only after idling.
        controller.pause().resume();
        assertEquals(Arrays.asList(3), countsWhenWorkerEnds);
        idle();
        assertEquals(4, libraryList.getAdapter().getItemCount());

        countsWhenWorkerEnds.clear();
        ActivityController<AllVideosActivity> search = Robolectric.buildActivity(AllVideosActivity.class);
        shown.set(0, () -> search.get().findViewById(R.id.rAll_all_Video));
        // shown points at each activity before its setup, so the scan that setup starts is
        // measured against that activity's own list.
        search.setup();
        ActivityController<Activity_FolderVideos> folder = Robolectric.buildActivity(Activity_FolderVideos.class, folder(beach.getParentFile()));
        shown.set(0, () -> folder.get().findViewById(R.id.rView_fInVideo));
        folder.setup();
        // Both the search and the folder lists are still empty when their scans end.
        assertEquals(Arrays.asList(0, 0), countsWhenWorkerEnds);
        idle();
        // The folder now holds beach, alps, city and dunes.
        assertEquals(4, shown.get(0).get().getAdapter().getItemCount());

        countsWhenWorkerEnds.clear();
        // rowMenu idles after the click, so the worker has already recorded 4 and the main thread
        // has then removed the hidden row.
        rowMenu(shown.get(0).get(), 0, "Hide");
        assertEquals(Arrays.asList(4), countsWhenWorkerEnds);
        assertEquals(3, shown.get(0).get().getAdapter().getItemCount());
    }
}
