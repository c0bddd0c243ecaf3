package com.video.locker.allvideodownloader.VBGPlayService.util;

import android.app.ActivityManager;
import android.content.Context;

public class UtilFunctions {

    /** True if a service of the class named serviceName runs in this app. */
    public static boolean isServiceRunning(String serviceName, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceName.equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
