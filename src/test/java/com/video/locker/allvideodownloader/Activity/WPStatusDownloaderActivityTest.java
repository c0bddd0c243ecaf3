/*
 * A single Robolectric scenario saves a status video and then manages the saved copy. A file is
 * placed in WhatsApp's .Statuses folder and saved with the first tile's download button on the
 * main screen's status tab. The saved-status screen is then opened from the main menu, and its
 * first row's popup menu is used for Details, Rename and Delete. Each step is checked both against
 * the UI and against the files that saved() points to. AsyncTask work runs inline, so lists and
 * dialogs are ready after a looper idle.
 */
package com.video.locker.allvideodownloader.Activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.video.locker.allvideodownloader.R;
import com.video.locker.allvideodownloader.TestDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;

import static com.video.locker.allvideodownloader.Fragment.WhatsappStatusTest.openStatusTab;
import static com.video.locker.allvideodownloader.Fragment.WhatsappStatusTest.saved;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WPStatusDownloaderActivityTest {

    /** Picks an item of the first row's popup menu. */
    static void popup(RecyclerView list, String item) {
        // Only row 0 is used, so that row must already have a view holder laid out at adapter
        // position 0.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.menu_more_Videos).performClick();
        TestDevice.clickPopupItem(item);
    }

    @Test
    public void statusSavedFromTheStatusTabShowsAndIsRenamedAndDeletedOnDisk() {
        TestDevice.setUp();
        // With Runnable::run as the executor, AsyncTask background work runs on the calling thread
        // and finishes before the next assertion.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        TestDevice.video("WhatsApp/Media/.Statuses/status.mp4", 15000);
        MainActivity main = openStatusTab();
        RecyclerView grid = main.findViewById(R.id.rView_wp_status);
        // Downloading the first status tile creates the saved copy that the later screen lists.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.download_wp_status).performClick();

        shadowOf(main).clickMenuItem(R.id.action_saved_status);
        // The menu item's intent is only recorded, so the test builds WPStatusDownloaderActivity
        // from it and idles the looper so loading finishes.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        WPStatusDownloaderActivity activity = Robolectric.buildActivity(WPStatusDownloaderActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.rView_wpstatus);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("status.mp4", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.video_name_all_Videos)).getText().toString());

        // The saved copy has no duration the retriever can read.
        popup(list, "Details");
        shadowOf(Looper.getMainLooper()).idle();
        // The Details dialog shows "00:00" for this file.
        assertEquals("00:00", ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.vDialog_Duration)).getText().toString());

        popup(list, "Rename");
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) rename.findViewById(R.id.rename_edit)).setText("kept");
        rename.findViewById(R.id.rename_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(saved("status.mp4").exists());
        assertTrue(saved("kept.mp4").exists());
        assertEquals("kept.mp4", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.video_name_all_Videos)).getText().toString());

        popup(list, "Delete");
        // Confirming deletion removes kept.mp4, leaves 0 items and shows the empty-list label.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(saved("kept.mp4").exists());
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.label_wpstatus).getVisibility());
    }
}
