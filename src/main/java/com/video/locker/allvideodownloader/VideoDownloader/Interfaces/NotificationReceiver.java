package com.video.locker.allvideodownloader.VideoDownloader.Interfaces;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationManagerCompat;

import com.video.locker.allvideodownloader.VideoDownloader.Activity.BrowserActivity;

public class NotificationReceiver extends BroadcastReceiver {
    public void onReceive(Context context, Intent intent) {
        // Cancels the download notification (id 1); any other notification from this app is left
        // untouched.
        NotificationManagerCompat.from(context).cancel(BrowserActivity.NOTIFICATION_ID);
    }
}
