package com.video.locker.allvideodownloader.Activity;

import android.Manifest;
import android.support.v7.widget.Toolbar;

import com.video.locker.allvideodownloader.R;
import com.video.locker.allvideodownloader.TestDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        TestDevice.setUp();
    }

    @Test
    public void startShowsTheAppAndRecordsTheStoragePermission() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals(activity.getString(R.string.app_name), toolbar.getTitle());
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("Permissioncheck", 0)
                .getBoolean("savepermission", false));
    }
}
