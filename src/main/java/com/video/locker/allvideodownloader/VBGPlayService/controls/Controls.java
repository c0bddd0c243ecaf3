/*
 * Each control first changes the shared state in PlayerConstants and then posts an empty message
 * to the handler that SongService installed. That service reads the state when the message
 * arrives.
 */
package com.video.locker.allvideodownloader.VBGPlayService.controls;

import android.content.Context;
import android.os.Handler;

import com.video.locker.allvideodownloader.VBGPlayService.util.PlayerConstants;
import com.video.locker.allvideodownloader.VPlayView.JzvdStd;

/**
 * Play, pause, next and previous for the running SongService; a control does nothing when no
 * service runs.
 */
public class Controls {

    public static void playControl(Context context) {
        PlayerConstants.SONG_PAUSED = false;
        send(PlayerConstants.PLAY_PAUSE_HANDLER);
    }

    public static void pauseControl(Context context) {
        PlayerConstants.SONG_PAUSED = true;
        send(PlayerConstants.PLAY_PAUSE_HANDLER);
    }

    public static void nextControl(Context context) {
        // Next uses the player view's rule, so the shuffle setting applies here too.
        PlayerConstants.SONG_NUMBER = JzvdStd.nextIndex(PlayerConstants.SONG_NUMBER);
        send(PlayerConstants.SONG_CHANGE_HANDLER);
    }

    public static void previousControl(Context context) {
        // Previous wraps around: with SONG_NUMBER 0 in a five-item playlist, it becomes 4.
        PlayerConstants.SONG_NUMBER = PlayerConstants.SONG_NUMBER > 0 ? PlayerConstants.SONG_NUMBER - 1 : JzvdStd.playlist.size() - 1;
        send(PlayerConstants.SONG_CHANGE_HANDLER);
    }

    private static void send(Handler handler) {
        // SongService sets both handlers to null in onDestroy, so a control sent after the service
        // stops only changes the state.
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage());
        }
    }
}
