/*
 * Saves and reads string values in the private "photogallerydata" preferences file through two
 * static helpers. An instance only holds a Context, which neither helper uses.
 * SortingHideVideoDialogue keeps its saved sort choice here.
 */
package com.video.locker.allvideodownloader.HideVideo;

import android.content.Context;
import android.content.SharedPreferences;

public class LoginPreferenceManager {

    public Context context;

    public LoginPreferenceManager(Context context) {
        this.context = context;
    }

    public static void SaveStringData(Context context, String key, String data) {
        SharedPreferences.Editor editor = context.getSharedPreferences("photogallerydata",
                Context.MODE_PRIVATE).edit();
        editor.putString(key, data);
        // commit blocks the calling thread until the value is written, so a GetStringData call
        // right after sees it.
        editor.commit();
    }

    public static String GetStringData(Context context, String key) {
        // Returns null for a key that was never saved, which
        // SortingHideVideoDialogue.initializePreferences relies on to detect first use.
        return context.getSharedPreferences("photogallerydata",
                Context.MODE_PRIVATE).getString(key, null);
    }
}
