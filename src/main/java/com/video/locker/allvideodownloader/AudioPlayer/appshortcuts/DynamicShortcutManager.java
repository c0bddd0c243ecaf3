/*
 * Replaces the app's dynamic launcher shortcuts with a single "Videos" entry that opens
 * MainActivity. The ShortcutManager is fetched once in the constructor. initDynamicShortcuts can
 * run any number of times, since setDynamicShortcuts replaces the whole set on each call.
 */
package com.video.locker.allvideodownloader.AudioPlayer.appshortcuts;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;

import com.video.locker.allvideodownloader.Activity.MainActivity;

import java.util.Collections;

/**
 * Publishes the launcher's dynamic shortcut to the app's main screen (API 25 on).
 */
@TargetApi(25)
public class DynamicShortcutManager {
    private final Context context;
    private final ShortcutManager shortcutManager;

    public DynamicShortcutManager(Context context) {
        this.context = context;
        this.shortcutManager = context.getSystemService(ShortcutManager.class);
    }

    public void initDynamicShortcuts() {
        // A launcher shortcut's Intent must carry an action, and ACTION_VIEW supplies it.
        Intent intent = new Intent(context, MainActivity.class).setAction(Intent.ACTION_VIEW);
        ShortcutInfo videos = new ShortcutInfo.Builder(context, "videos")
                .setShortLabel("Videos")
                .setIcon(Icon.createWithResource(context, android.R.drawable.ic_media_play))
                .setIntent(intent)
                .build();
        // The fixed id "videos" means calling this again updates the same shortcut rather than
        // adding another.
        shortcutManager.setDynamicShortcuts(Collections.singletonList(videos));
    }
}
