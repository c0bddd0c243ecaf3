package com.video.locker.allvideodownloader.VPlayView;

/**
 * Holds the one media player shared by every player view, so a screen can reach the playing video
 * without a reference to its view.
 */
public class JZMediaManager {
    private static JZMediaManager jzMediaManager;
    public JZMediaInterface jzMediaInterface = new JZMediaInterface();

    public static JZMediaManager instance() {
        if (jzMediaManager == null) {
            jzMediaManager = new JZMediaManager();
        }
        return jzMediaManager;
    }

    public static void pause() {
        instance().jzMediaInterface.pause();
    }
}
