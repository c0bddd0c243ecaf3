/*
 * Contract for a media clock that reports playback time in microseconds and sends timed, seek and
 * stop events to the listeners registered with it.
 */
package com.video.locker.allvideodownloader.VPlayView.subtitle;

public interface MediaTimeProvider 
{
    public void scheduleUpdate(OnMediaTimeListener listener);
    public void notifyAt(long timeMicros, OnMediaTimeListener listener);
    public void cancelNotifications(OnMediaTimeListener listener);
    public long getCurrentTimeUs(boolean precise, boolean monotonic) throws IllegalStateException;
    
    /**
     * The value -1, used to mark that no time is available.
     */
    public static final long NO_TIME = -1;
    
    public interface OnMediaTimeListener 
    {
        public void onTimedEvent(long timeMicros);
        public void onSeek(long timeMicros);
        public void onStop();
    }
}
