package com.video.locker.allvideodownloader.VPlayView;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Base of the player views: receives the shared media player's events and knows which playlist
 * item is playing.
 */
public abstract class Jzvd extends FrameLayout implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    /** Index in the playlist of the item playing now. */
    public static int current_index;

    public Jzvd(Context context) {
        super(context);
    }

    public Jzvd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Plays the playlist item at index, showing title. */
    public abstract void setUp(String url, String title, int index);

    public static void releaseAllVideos() {
        JZMediaManager.instance().jzMediaInterface.release();
    }
}
