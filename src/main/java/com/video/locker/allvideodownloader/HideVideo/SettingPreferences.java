/*
 * Static accessors over two private preference files. "ConnectPreferences" holds integer counters
 * under keys the caller supplies, and each get or save logs the key at error level. "MY_PREFS"
 * holds the passcode, the security answer and the security question number under fixed keys. The
 * four integer get/save pairs share one file and differ only in name, so a key saved through any
 * setter is read back by any getter. Integer counters default to 0, the passcode and answer read
 * as null until saved, and the question number defaults to 1.
 */
package com.video.locker.allvideodownloader.HideVideo;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class SettingPreferences {

    /**
     * Returns 0 for a key that was never saved.
     */
    public static int getAllVideos(Context context, String key) {
        Log.e("Utils", "Get:" + key);
        return context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE).getInt(key, 0);
    }


    /**
     * commit writes synchronously, unlike the apply used by the MY_PREFS setters further down.
     */
    public static void saveAllVideos(Context context, String key, int value) {
        Log.e("Utils", "Saving:" + key + ":" + value);
        SharedPreferences.Editor editor = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        editor.commit();
    }


    /**
     * Same file and lookup as getAllVideos, so the name alone does not separate its values from
     * the other counters.
     */
    public static int getWPStatusDVideos(Context context, String key) {
        Log.e("Utils", "Get:" + key);
        return context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE).getInt(key, 0);

    }

    public static void saveWPStatusDVideos(Context context, String key, int value) {
        Log.e("Utils", "Saving:" + key + ":" + value);
        SharedPreferences.Editor editor = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static int getAllfolder(Context context, String key) {
        Log.e("Utils", "Get:" + key);
        return context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE).getInt(key, 0);
    }

    public static void saveAllFolder(Context context, String key, int value) {
        Log.e("Utils", "Saving:" + key + ":" + value);
        SharedPreferences.Editor editor = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static int getFolderInAllvideos(Context context, String key) {
        Log.e("Utils", "Get:" + key);
        return context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE).getInt(key, 0);
    }

    public static void saveFolderInAllvideos(Context context, String key, int value) {
        Log.e("Utils", "Saving:" + key + ":" + value);
        SharedPreferences.Editor editor = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * apply makes the new passcode visible to getpasscode at once, while the disk write finishes
     * in the background.
     */
    public static void savepasscode(Context context, String passcode){

        SharedPreferences.Editor editor=context.getSharedPreferences("MY_PREFS",Context.MODE_PRIVATE).edit();
        editor.putString("Passcode",passcode);
        editor.apply();

    }
    /**
     * null means no passcode has been saved yet.
     */
    public static String getpasscode(Context context){
        SharedPreferences prefs=context.getSharedPreferences("MY_PREFS",Context.MODE_PRIVATE);
        return prefs.getString("Passcode",null);
    }

    public static void savesecurityanswer(Context context, String answer){
        SharedPreferences.Editor editor=context.getSharedPreferences("MY_PREFS",Context.MODE_PRIVATE).edit();
        editor.putString("SecurityAnswer",answer);
        editor.apply();
    }

    /**
     * The Integer is unboxed for putInt, so passing null throws NullPointerException.
     */
    public static void savesecurityquestionNumber(Context context,Integer questionNumber){
        SharedPreferences.Editor editor=context.getSharedPreferences("MY_PREFS",Context.MODE_PRIVATE).edit();
        editor.putInt("SecurityQuestionNumber",questionNumber);
        editor.apply();
    }

    /**
     * Defaults to 1 when nothing is saved, unlike the null defaults of the string getters. The int
     * is boxed on return.
     */
    public static Integer getsecurityquestionNumber(Context context){

        SharedPreferences prefs=context.getSharedPreferences("MY_PREFS",Context.MODE_PRIVATE);
        return prefs.getInt("SecurityQuestionNumber",1);
    }

    /**
     * Stays null until savesecurityanswer has been called.
     */
    public static String getsecurityanswer(Context context){
        SharedPreferences prefs=context.getSharedPreferences("MY_PREFS",Context.MODE_PRIVATE);
        return prefs.getString("SecurityAnswer",null);
    }
}
