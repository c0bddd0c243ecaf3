package com.video.locker.allvideodownloader.AudioPlayer.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The audio player's service; the video player stops it before it plays.
 */
public class MusicService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
