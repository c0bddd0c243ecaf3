package com.video.locker.allvideodownloader.VBGPlayService.util;

import android.os.Handler;

/**
 * State shared between the player screen, SongService and its controls.
 */
public class PlayerConstants {
    /** Index in the playlist of the item the service plays. */
    public static int SONG_NUMBER = 0;
    /** False while the service plays. */
    public static boolean SONG_PAUSED;
    /** Created by SongService; a message switches it to item SONG_NUMBER. */
    public static Handler SONG_CHANGE_HANDLER;
    /** Created by SongService; a message plays or pauses it after SONG_PAUSED. */
    public static Handler PLAY_PAUSE_HANDLER;
}
