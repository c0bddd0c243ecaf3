/*
 * Launches whatever activity the package manager gives as the launcher entry, after three sample
 * videos are placed on the device. The main looper is idled repeatedly so that posted results can
 * arrive. Toolbar, tab and row texts are then printed to stdout, and the decor view is drawn into
 * a 720x1280 bitmap. find and texts are depth-first walks of the view tree: the first picks the
 * list to print, and the second flattens one row into text.
 */
package com.video.locker.allvideodownloader;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): starts the app as its launcher would on a device with a few
 * sample videos, prints what the main screen shows and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        TestDevice.setUp();
        TestDevice.video("DCIM/Camera/birthday.mp4", 65000);
        TestDevice.video("DCIM/Camera/beach.mp4", 12000);
        TestDevice.video("Download/trailer.mp4", 150000);

        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The activity class is loaded by name from the launch intent, so a different launcher
        // activity would be started without changing this test.
        android.app.Activity activity = Robolectric.buildActivity(
                Class.forName(launcher.getComponent().getClassName()).asSubclass(android.app.Activity.class), launcher)
                .setup().get();
        // 50 rounds of idling with a 20 ms sleep give about one second for work on other threads
        // to post back, and each idle then runs what was posted.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        View decor = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        // The cast and the tab loop assume the launched screen has R.id.toolbar and R.id.tabs;
        // without them this throws.
        System.out.println("Toolbar: " + ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        TabLayout tabs = activity.findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println("Tab: " + tabs.getTabAt(i).getText() + (tabs.getSelectedTabPosition() == i ? " (shown)" : ""));
        }
        RecyclerView list = find(decor, RecyclerView.class);
        // find returns null when no RecyclerView is shown, and the loop guard then prints no rows.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            System.out.println("Row: " + texts(list.getChildAt(i), new StringBuilder()));
        }

        // Measuring and laying out at exactly 720x1280 gives the decor view the bitmap's size
        // before it is drawn.
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // FileOutputStream throws if the target directory does not exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screen.png");
    }

    /**
     * Pre-order search: a matching view that is not shown is skipped, but if it is a ViewGroup its
     * children are still searched. isShown also requires every ancestor to be visible.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view) && view.isShown()) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static StringBuilder texts(View view, StringBuilder out) {
        // Only shown TextViews with non-empty text count; texts "A" then "B" give "A | B", with no
        // leading separator.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            out.append(out.length() > 0 ? " | " : "").append(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        // The same builder is passed down the recursion and returned, so a single call collects
        // the whole subtree.
        return out;
    }
}
