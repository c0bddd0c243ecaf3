package com.video.locker.allvideodownloader.VPlayView;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.Surface;

/**
 * The media player behind the player view: one MediaPlayer at a time, replaced on each prepare.
 * The surface is kept, so a player prepared before the view's surface exists still gets it.
 */
public class JZMediaInterface {
    public MediaPlayer mediaPlayer;
    /** The view that prepared the player; only its surface shows the video. */
    Jzvd jzvd;
    Surface surface;

    public void prepare(String url, Jzvd jzvd) {
        release();
        if (this.jzvd != jzvd) {
            surface = null;
        }
        this.jzvd = jzvd;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(jzvd);
        mediaPlayer.setOnCompletionListener(jzvd);
        mediaPlayer.setOnErrorListener(jzvd);
        if (surface != null) {
            mediaPlayer.setSurface(surface);
        }
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            jzvd.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    public void start() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    public void pause() {
        if (isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public void seekTo(long time) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo((int) time);
        }
    }

    public long getCurrentPosition() {
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
