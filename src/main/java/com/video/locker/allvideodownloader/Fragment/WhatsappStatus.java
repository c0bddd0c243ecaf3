package com.video.locker.allvideodownloader.Fragment;

import android.support.v4.app.Fragment;

public class WhatsappStatus extends Fragment {
    /** Cleared by the player when it closes. */
    public static boolean check_whtsapp_video = false;
}
