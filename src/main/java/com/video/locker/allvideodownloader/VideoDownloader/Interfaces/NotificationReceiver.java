package com.video.locker.allvideodownloader.VideoDownloader.Interfaces;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationManagerCompat;

public class NotificationReceiver extends BroadcastReceiver {
    public void onReceive(Context context, Intent intent) {
        // Cancels the notification with id 1; any other notification from this app is left
        // untouched.
        NotificationManagerCompat.from(context).cancel(1);
    }
}
