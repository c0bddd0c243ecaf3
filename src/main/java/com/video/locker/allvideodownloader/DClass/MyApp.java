/*
 * Application subclass that sets up app-wide services at process start and exposes static
 * accessors for them. onCreate stores the instance in two static fields and starts crash reporting
 * and the ActiveAndroid database. It also creates a notification channel, default theme colors,
 * dynamic shortcuts on API 25 and up, a billing processor and a preferences handle with its
 * editor. The static getters and the check-flag helpers read those fields, so they need onCreate
 * to have run first. onTerminate releases the billing processor and the database.
 */
package com.video.locker.allvideodownloader.DClass;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.StrictMode;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.support.v7.app.AppCompatDelegate;

import com.activeandroid.ActiveAndroid;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.crashlytics.android.Crashlytics;
import com.kabouzeid.appthemehelper.ThemeStore;
import com.video.locker.allvideodownloader.AudioPlayer.appshortcuts.DynamicShortcutManager;
import com.video.locker.allvideodownloader.R;
import com.video.locker.allvideodownloader.VPlayView.subtitle.DownloadSiteContent;

import io.fabric.sdk.android.Fabric;

public class MyApp extends MultiDexApplication {
    public static final String GOOGLE_PLAY_LICENSE_KEY ="YOUR_GOOGLE_PLAY_LICENSE_KEY";
    private static final String MY_APP_DEFAULT_PREF = "MY_APP_DEFAULT_PREF";
    /**
     * Both this field and app are set to the same instance in onCreate and are null before it
     * runs.
     */
    private static MyApp smContext;
    private static MyApp app;
    private BillingProcessor billingProcessor;
    public DownloadSiteContent site = new DownloadSiteContent();
    public static final String CHANNEL_ID = "exampleChannel";
    /**
     * Shared by setcheck, getcheck, setcheck2 and getcheck2; assigned at the end of onCreate from
     * the "MY_PREFS_NAME" file.
     */
    static SharedPreferences.Editor editor;
    static SharedPreferences sharedpreferences;
    static {
        // Runs once when the class loads, before any onCreate, so compat vector drawables from
        // resources are enabled app-wide.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
        smContext = this;
        app = this;
        // Builds a VM policy with no detections enabled and installs it, so no VM-level StrictMode
        // checks are active.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        ActiveAndroid.initialize(smContext);
        createNotificationChannel();
        // The theme is written only while config version 1 is not yet marked as configured, so
        // user-chosen colors are not overwritten on later starts.
        if (!ThemeStore.isConfigured(this, 1)) {
            ThemeStore.editTheme(this)
                    .primaryColorRes(R.color.colorPrimary)
                    .accentColorRes(R.color.colorAccent)
                    .commit();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            new DynamicShortcutManager(this).initDynamicShortcuts();
        }
        // Every billing callback is empty, so purchases, restores, errors and initialization have
        // no effect here.
        billingProcessor = new BillingProcessor(this, GOOGLE_PLAY_LICENSE_KEY, new BillingProcessor.IBillingHandler() {
            @Override
            public void onProductPurchased(String productId, TransactionDetails details) {
            }

            @Override
            public void onPurchaseHistoryRestored() {
            }

            @Override
            public void onBillingError(int errorCode, Throwable error) {
            }

            @Override
            public void onBillingInitialized() {
            }
        });
        sharedpreferences=getSharedPreferences("MY_PREFS_NAME",MODE_PRIVATE);
        editor= sharedpreferences
                .edit();
    }

    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Notifications posted with CHANNEL_ID use this channel: low importance and hidden on
            // the lock screen. Channels exist only on API 26 and up, hence the version check.
            NotificationChannel channel = new NotificationChannel(
                    CHANNEL_ID,
                    "Example Channel",
                    NotificationManager.IMPORTANCE_LOW
            );
            channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(channel);
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing MultiDex here loads the secondary dex files before onCreate and any class
        // that lives in them.
        MultiDex.install(this);
    }

    public static Context getContext() {
        return smContext;
    }

    public static SharedPreferences getDefaultPref() {
        // Uses a different file from the one opened in onCreate, so values stored here are not
        // visible through getcheck or getcheck2.
        return smContext.getSharedPreferences(MY_APP_DEFAULT_PREF, Context.MODE_PRIVATE);
    }

    public static String getStringRes(int resId) {
        return getContext().getResources().getString(resId);
    }

    public static MyApp getInstance() {
        return app;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        billingProcessor.release();
        ActiveAndroid.dispose();
    }
    public static void setcheck(boolean checked){

        // commit writes synchronously. The key "check" is separate from "checked" used by
        // setcheck2, and both read back as false until set.
        editor.putBoolean("check",checked).commit();
    }
    public static boolean getcheck(){
        return sharedpreferences.getBoolean("check",false);
    }
    public static void setcheck2(boolean checked){
        editor.putBoolean("checked",checked).commit();
    }

    public static boolean getcheck2(){
        return sharedpreferences.getBoolean("checked",false);
    }

}
