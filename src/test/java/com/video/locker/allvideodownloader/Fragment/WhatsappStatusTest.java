/*
 * Robolectric tests for the Status tab, which lists videos found under WhatsApp/Media/.Statuses
 * and copies them into "Whatsapp Status Download" under storage. setUp only resets storage, so
 * each test writes its own statuses before calling openStatusTab, and the tab then lists whatever
 * exists at that moment. openStatusTab and saved are public static helpers: one opens the tab by
 * its title, the other gives the path a saved copy must have. The tests check the listing, saving
 * one status by its icon and two through the selection bar, a status whose metadata cannot be
 * read, and the empty case.
 */
package com.video.locker.allvideodownloader.Fragment;

import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.video.locker.allvideodownloader.Activity.MainActivity;
import com.video.locker.allvideodownloader.R;
import com.video.locker.allvideodownloader.TestDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WhatsappStatusTest {

    @Before
    public void setUp() {
        // No statuses are created here, since each test needs a different folder state before the
        // tab opens.
        TestDevice.setUp();
    }

    /** Starts the app and opens its Status tab. */
    public static MainActivity openStatusTab() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            // The page is picked by its title, so reordering the pager's pages does not break
            // this; if no page is titled "Status", the pager stays where it is.
            if ("Status".equals(pager.getAdapter().getPageTitle(i).toString())) {
                // Passing false switches pages without the smooth-scroll animation.
                pager.setCurrentItem(i, false);
            }
        }
        // Idling lets the chosen page build its views and fill its list.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    public static File saved(String name) {
        return new File(TestDevice.STORAGE, "Whatsapp Status Download/" + name);
    }

    @Test
    public void statusTabListsStatusesAndSavesOneByItsIconAndTwoByTheBottomBar() {
        // The relative paths are 34 and 35 characters long, so the files are 2082 and 2083 bytes,
        // and a copy's length shows which one it came from.
        File first = TestDevice.video("WhatsApp/Media/.Statuses/first.mp4", 15000);
        File second = TestDevice.video("WhatsApp/Media/.Statuses/second.mp4", 20000);
        MainActivity activity = openStatusTab();
        RecyclerView grid = activity.findViewById(R.id.rView_wp_status);
        assertEquals(2, grid.getAdapter().getItemCount());
        // With statuses present, the empty-folder label is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.label_wp_status).getVisibility());

        // The save folder does not exist yet: saving must create it.
        View row = grid.findViewHolderForAdapterPosition(0).itemView;
        // getName keeps only the last path segment of the row text. The grid order is not fixed,
        // so the test reads which status is in row 0.
        String name = new File(((android.widget.TextView) row.findViewById(R.id.video_name_wp_status)).getText().toString()).getName();
        row.findViewById(R.id.download_wp_status).performClick();
        // Comparing against the matching source's length catches a copy of the other file, which
        // differs by one byte.
        assertEquals(first.getName().equals(name) ? first.length() : second.length(), saved(name).length());

        // Removing the first copy means the bar save below has to write both files.
        saved(name).delete();
        for (int i = 0; i < 2; i++) {
            // Long-pressing each row selects it, and idling lets the bottom bar react.
            grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.mainlayout_wp_status).performLongClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bMain_wp_status).getVisibility());
        activity.findViewById(R.id.save_layout_wp_status).performClick();
        assertTrue(saved(first.getName()).exists());
        assertTrue(saved(second.getName()).exists());
        // After saving, the selection bar is hidden again.
        assertEquals(View.GONE, activity.findViewById(R.id.bMain_wp_status).getVisibility());
    }

    @Test
    public void aStatusThatCannotBeReadIsStillListed() {
        File bad = TestDevice.video("WhatsApp/Media/.Statuses/bad.mp4", 15000);
        // The retriever throws for this file's Uri data source, yet the row must still appear with
        // its file name.
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.fromFile(bad)),
                new IllegalArgumentException());
        RecyclerView grid = openStatusTab().findViewById(R.id.rView_wp_status);
        assertEquals("bad.mp4", ((android.widget.TextView) grid.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.video_name_wp_status)).getText().toString());
    }

    @Test
    public void emptyStatusesFolderShowsTheEmptyText() {
        // The folder exists but is empty, which is a different case from the folder being missing.
        new File(TestDevice.STORAGE, "WhatsApp/Media/.Statuses").mkdirs();
        MainActivity activity = openStatusTab();
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.rView_wp_status)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.label_wp_status).getVisibility());
    }
}
