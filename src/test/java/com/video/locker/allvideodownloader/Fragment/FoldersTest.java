/*
 * Robolectric tests for the Folders tab of MainActivity, using the same three sample videos, which
 * form two buckets: Movies with two videos and Camera with one. setUp builds the activity and
 * takes the Folders fragment and its RecyclerView. rowText binds one row and joins its folder name
 * and count text with a space. The tests compare those strings as sets, so they do not depend on
 * row order. They cover the labels, opening a folder into FolderInVideo, and deleting a folder
 * that still holds a subfolder.
 */
package com.video.locker.allvideodownloader.Fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.video.locker.allvideodownloader.Activity.FolderInVideo;
import com.video.locker.allvideodownloader.Activity.MainActivity;
import com.video.locker.allvideodownloader.R;
import com.video.locker.allvideodownloader.TestDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The "Folders" tab of the main screen, with videos indexed in two folders. */
@RunWith(RobolectricTestRunner.class)
public class FoldersTest {
    private RecyclerView list;
    private Folders folders;

    @Before
    public void setUp() {
        TestDevice.setUp();
        TestDevice.video("Movies/a.mp4", 5000);
        TestDevice.video("Movies/b.mp4", 65000);
        TestDevice.video("DCIM/Camera/c.mp4", 3000);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof Folders) {
                folders = (Folders) fragment;
                // Stays null, and the tests throw a NullPointerException, if no Folders fragment
                // is attached.
                list = fragment.getView().findViewById(R.id.rView_folders);
            }
        }
    }

    /** The folder name and the count text of a row. */
    private String rowText(int position) {
        // Scrolling and idling lay the row out; without that, findViewHolderForAdapterPosition
        // returns null for a row off screen.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return ((TextView) holder.itemView.findViewById(R.id.folder_name_folders)).getText() + " "
                + ((TextView) holder.itemView.findViewById(R.id.size_folders)).getText();
    }

    @Test
    public void listsBothFoldersWithTheirCounts() {
        // A set, because the order of the folders is not part of what is checked.
        Set<String> rows = new HashSet<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            rows.add(rowText(i));
        }
        Set<String> expected = new HashSet<>();
        // Two videos read as "video(s)", one as "video".
        expected.add("Movies 2 video(s)");
        expected.add("Camera 1 video");
        assertEquals(expected, rows);
    }

    @Test
    public void aTapOpensTheFolderWithItsVideosOnly() {
        // With exactly two rows, Movies is at 1 whenever it is not at 0.
        int movies = rowText(0).startsWith("Movies") ? 0 : 1;
        list.findViewHolderForAdapterPosition(movies).itemView.findViewById(R.id.mainlayout_folders).performClick();

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FolderInVideo.class.getName(), started.getComponent().getClassName());
        // The captured intent is passed in, so the folder screen gets the same extras the tap
        // sent.
        FolderInVideo folder = Robolectric.buildActivity(FolderInVideo.class, started).setup().get();
        // The toolbar shows the bucket name, i.e. the name of the parent directory.
        assertEquals("Movies", ((Toolbar) folder.findViewById(R.id.toolbar_fInVideo)).getTitle());
        RecyclerView videos = folder.findViewById(R.id.rView_fInVideo);
        Set<String> titles = new HashSet<>();
        for (int i = 0; i < videos.getAdapter().getItemCount(); i++) {
            videos.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            // Folder rows reuse the title view id of the Videos tab rows.
            titles.add(((TextView) videos.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.video_name_all_Videos)).getText().toString());
        }
        Set<String> expected = new HashSet<>();
        expected.add("a.mp4");
        expected.add("b.mp4");
        // c.mp4, from Camera, must not appear.
        assertEquals(expected, titles);
    }

    @Test
    public void deletingAFolderThatKeepsASubfolderSaysSo() {
        // d.mp4 forms its own bucket, "Trips". It is indexed after the activity was built, so the
        // list is reloaded.
        File trip = TestDevice.video("Movies/Trips/d.mp4", 4000);
        folders.refreshAllVideos();
        int movies = 0;
        // The trailing space matches the folder name "Movies" exactly rather than as a prefix. If
        // no such row exists, the search runs past the end and throws.
        while (!rowText(movies).startsWith("Movies ")) {
            movies++;
        }
        list.findViewHolderForAdapterPosition(movies).itemView.findViewById(R.id.menu_more_folders).performClick();
        TestDevice.clickPopupItem("Delete");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The videos directly in Movies are deleted.
        assertFalse(new File(TestDevice.STORAGE, "Movies/a.mp4").exists());
        // The video in the subfolder is left alone.
        assertTrue(trip.exists());
        // This toast is expected whenever a subfolder survives the delete.
        assertEquals("Video Does Not Delete...", ShadowToast.getTextOfLatestToast());
        Set<String> rows = new HashSet<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            rows.add(rowText(i));
        }
        Set<String> expected = new HashSet<>();
        // The Movies row disappears even though its directory still holds Trips, which now shows
        // as its own folder.
        expected.add("Trips 1 video");
        expected.add("Camera 1 video");
        assertEquals(expected, rows);
    }
}
