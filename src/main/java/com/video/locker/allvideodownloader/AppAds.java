package com.video.locker.allvideodownloader;

import android.content.Context;

/**
 * Ad flags and the interstitial ad call. Stand-in for the interstitial ad service (an ad service,
 * not rebuilt): no ad is loaded, so displayAdmobInterAd shows nothing.
 */
public class AppAds {
    /** 1 once the home list's native ad has been placed; 0 lets it load again. */
    public static int homenative = 0;
    /** The same one-shot flag for the folder screen's native ad. */
    public static int native_folderin = 0;

    public static void displayAdmobInterAd(Context context) {
    }
}
