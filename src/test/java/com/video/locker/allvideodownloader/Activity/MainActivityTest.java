/*
 * Checks MainActivity at start: the toolbar title, the four tabs in order, and the storage
 * permission answer stored as savepermission in the Permissioncheck preferences. TestDevice.setUp
 * runs before each test. The second test denies storage access first so the activity asks, then
 * replays a denial and a grant through onRequestPermissionsResult with the request's own code.
 */
package com.video.locker.allvideodownloader.Activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;

import com.video.locker.allvideodownloader.R;
import com.video.locker.allvideodownloader.TestDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        TestDevice.setUp();
    }

    /**
     * Reads the flag the activity writes for the permission answer; false when it was never
     * written.
     */
    private static boolean savedPermission() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Permissioncheck", 0)
                .getBoolean("savepermission", false);
    }

    @Test
    public void startShowsTheAppWithItsTabsAndRecordsTheStoragePermission() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(activity.getString(R.string.app_name), ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        TabLayout tabs = activity.findViewById(R.id.tabs);
        ArrayList<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTabAt(i).getText().toString());
        }
        assertEquals(Arrays.asList("Videos", "Folders", "Status", "Library"), titles);
        // Without the denial the next test sets up, the flag is already true once start-up ends.
        assertTrue(savedPermission());
    }

    @Test
    public void withoutStorageAccessItAsksAndRecordsTheAnswer() {
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(storage);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Both read and write are asked for in one request, in this order.
        assertArrayEquals(storage, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // The same request code is sent back with each answer, as the system would.
        int code = shadowOf(activity).getLastRequestedPermission().requestCode;

        // A denial leaves the flag false and a later grant sets it, so a second answer can change
        // the stored value.
        activity.onRequestPermissionsResult(code, storage, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertFalse(savedPermission());
        activity.onRequestPermissionsResult(code, storage, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(savedPermission());
    }
}
