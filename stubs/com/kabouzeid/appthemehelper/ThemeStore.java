// Stand-in for AppThemeHelper's ThemeStore (not served): keeps the theme colours in SharedPreferences.
package com.kabouzeid.appthemehelper;

import android.content.Context;
import android.content.SharedPreferences;

public final class ThemeStore {
    private static final String PREFS = "app_theme_helper";
    private static final String VERSION = "is_configured_version";
    private final SharedPreferences.Editor editor;

    private ThemeStore(Context context) {
        editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
    }

    public static boolean isConfigured(Context context, int version) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(VERSION, -1) >= version;
    }

    public static ThemeStore editTheme(Context context) {
        return new ThemeStore(context);
    }

    /**
     * Stores the resource id as given; AppThemeHelper resolves it to a colour and stores that
     * instead.
     */
    public ThemeStore primaryColorRes(int colorRes) {
        editor.putInt("primary_color_res", colorRes);
        return this;
    }

    public ThemeStore accentColorRes(int colorRes) {
        editor.putInt("accent_color_res", colorRes);
        return this;
    }

    public void commit() {
        editor.putInt(VERSION, 1).commit();
    }
}
