/*
 * onCreate builds one MediaPlayer, registers for media buttons and puts two handlers into
 * PlayerConstants, where Controls reach them. onStartCommand releases the view's player and calls
 * playSong, which resets mp and prepares it asynchronously. onPrepared then seeks and starts
 * playback unless SONG_PAUSED is set. When an item completes, Controls.nextControl moves
 * SONG_NUMBER on and messages SONG_CHANGE_HANDLER, which calls playSong(0). Each change rebuilds
 * the notification, and onDestroy releases the player and clears the handlers.
 */
package com.video.locker.allvideodownloader.VBGPlayService.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;

import com.video.locker.allvideodownloader.DClass.MyApp;
import com.video.locker.allvideodownloader.R;
import com.video.locker.allvideodownloader.VBGPlayService.controls.Controls;
import com.video.locker.allvideodownloader.VBGPlayService.receiver.NotificationBroadcast;
import com.video.locker.allvideodownloader.VBGPlayService.util.PlayerConstants;
import com.video.locker.allvideodownloader.VPlayView.Jzvd;
import com.video.locker.allvideodownloader.VPlayView.JzvdStd;

import java.io.File;
import java.io.IOException;

/**
 * Goes on with the sound of the player's playlist in the background: item SONG_NUMBER from
 * "START_FROM" ms, under a media notification whose buttons reach NotificationBroadcast.
 */
public class SongService extends Service implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
    public static final String NOTIFY_PREVIOUS = "com.video.vault.downloaderapp.VBGPlayService.service.SongService.previous";
    public static final String NOTIFY_DELETE = "com.video.vault.downloaderapp.VBGPlayService.service.SongService.delete";
    public static final String NOTIFY_PAUSE = "com.video.vault.downloaderapp.VBGPlayService.service.SongService.pause";
    public static final String NOTIFY_PLAY = "com.video.vault.downloaderapp.VBGPlayService.service.SongService.play";
    public static final String NOTIFY_NEXT = "com.video.vault.downloaderapp.VBGPlayService.service.SongService.next";
    /**
     * The same id is passed to every startForeground call, so each rebuilt notification replaces
     * the one shown.
     */
    private static final int NOTIFICATION_ID = 1111;

    MediaPlayer mp;
    /** The playlist item mp holds. */
    int playing = -1;
    /**
     * The position in ms for onPrepared to seek to. It is 0 for items reached by next, previous or
     * completion.
     */
    long startFrom;
    AudioManager audioManager;
    ComponentName mediaButtonReceiver;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mp = new MediaPlayer();
        mp.setOnPreparedListener(this);
        mp.setOnCompletionListener(this);
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        mediaButtonReceiver = new ComponentName(getPackageName(), new NotificationBroadcast().className());
        audioManager.registerMediaButtonEventReceiver(mediaButtonReceiver);
        PlayerConstants.SONG_CHANGE_HANDLER = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Compared with playing, so an unchanged index doesn't restart the item. For
                // example, previous in a one-item playlist gives 0 again, and playback goes on.
                if (PlayerConstants.SONG_NUMBER != playing) {
                    playSong(0);
                }
                return true;
            }
        });
        PlayerConstants.PLAY_PAUSE_HANDLER = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // SONG_PAUSED has already been set by the control before it sent this message.
                if (PlayerConstants.SONG_PAUSED) {
                    mp.pause();
                } else {
                    mp.start();
                }
                // The notification is rebuilt so that its play/pause action matches the new state.
                showNotification();
                return true;
            }
        });
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The video's own player stops here; its sound goes on in this service.
        Jzvd.releaseAllVideos();
        playSong(intent.getLongExtra("START_FROM", 0));
        // With START_NOT_STICKY the system does not recreate the service by itself after its
        // process is killed.
        return START_NOT_STICKY;
    }

    void playSong(long from) {
        // playing is set before preparing, so a change message that arrives meanwhile already
        // compares against the new item.
        playing = PlayerConstants.SONG_NUMBER;
        startFrom = from;
        // reset brings the player back to its idle state, which setDataSource requires once a
        // source has been set.
        mp.reset();
        try {
            mp.setDataSource(JzvdStd.playlist.get(playing).getStr_path());
            // prepareAsync returns at once, and seeking and starting happen later in onPrepared.
            mp.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
        showNotification();
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        mediaPlayer.seekTo((int) startFrom);
        // If paused while preparing, the player seeks to the position but stays stopped until a
        // play message.
        if (!PlayerConstants.SONG_PAUSED) {
            mediaPlayer.start();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Advancing goes through Controls, so shuffle applies and SONG_CHANGE_HANDLER plays the
        // new item from 0.
        Controls.nextControl(getApplicationContext());
    }

    void showNotification() {
        boolean paused = PlayerConstants.SONG_PAUSED;
        Notification notification = new NotificationCompat.Builder(this, MyApp.CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_media_play)
                .setContentTitle(new File(JzvdStd.playlist.get(playing).getStr_path()).getName())
                .setContentText(getString(R.string.app_name))
                .addAction(android.R.drawable.ic_media_previous, "Previous", action(NOTIFY_PREVIOUS))
                .addAction(paused ? android.R.drawable.ic_media_play : android.R.drawable.ic_media_pause,
                        paused ? "Play" : "Pause", action(paused ? NOTIFY_PLAY : NOTIFY_PAUSE))
                .addAction(android.R.drawable.ic_media_next, "Next", action(NOTIFY_NEXT))
                .addAction(android.R.drawable.ic_menu_close_clear_cancel, "Close", action(NOTIFY_DELETE))
                .setStyle(new android.support.v4.media.app.NotificationCompat.MediaStyle().setShowActionsInCompactView(0, 1, 2))
                .build();
        // Called on each rebuild, which both keeps the service in the foreground and updates the
        // notification shown.
        startForeground(NOTIFICATION_ID, notification);
    }

    private PendingIntent action(String action) {
        Intent intent = new Intent(this, NotificationBroadcast.class).setAction(action);
        // Every action uses request code 0, but the intents differ in their action, so each button
        // gets its own PendingIntent.
        return PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public void onDestroy() {
        mp.release();
        audioManager.unregisterMediaButtonEventReceiver(mediaButtonReceiver);
        // With the handlers cleared, Controls stop sending messages to a service that has been
        // destroyed.
        PlayerConstants.SONG_CHANGE_HANDLER = null;
        PlayerConstants.PLAY_PAUSE_HANDLER = null;
        stopForeground(true);
        super.onDestroy();
    }
}
