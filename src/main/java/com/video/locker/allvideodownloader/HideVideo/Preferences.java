/*
 * Stores lists of strings in the app's default shared preferences by joining them into one string
 * with a fixed multi-character separator, and splits that string back into a list on read.
 */
package com.video.locker.allvideodownloader.HideVideo;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class Preferences {
    private SharedPreferences preferences;

    public Preferences(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public ArrayList<String> getListString(String key) {
        // A missing key reads as an empty string, which splits to an empty list. Saving a list
        // with one empty item also reads back as an empty list. An item that contains the
        // separator comes back as extra items.
        return new ArrayList<>(Arrays.asList(TextUtils.split(preferences.getString(key, ""), "‚‗‚")));
    }

    public void putListString(String key, ArrayList<String> stringList) {
        String[] myStringList = stringList.toArray(new String[stringList.size()]);
        // apply updates memory at once and writes to disk in the background.
        preferences.edit().putString(key, TextUtils.join("‚‗‚", myStringList)).apply();
    }

}
