/*
 * Renders a view into a new bitmap of the requested size and config, scaled so the view's width
 * fits the bitmap width. It then draws a one-pixel strip along each of the four edges with paint
 * color 0.
 */
package com.video.locker.allvideodownloader.VideoDownloader.Interfaces;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public class GetSnapshot {

    private static final String TAG = "helper";

    public static Bitmap takeScreenShot(View v, float width, float height, Bitmap.Config config) {
        if (!v.isDrawingCacheEnabled()) {
            v.setDrawingCacheEnabled(true);
        }
        v.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        v.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // Fractional sizes are truncated by the int casts, so a width of 270.9 gives 270 pixels.
        Bitmap b = Bitmap.createBitmap((int) width, (int) height, config);
        Canvas c = new Canvas(b);
        int left = v.getLeft();
        int top = v.getTop();
        int save = c.save();
        c.translate((float) (-left), (float) (-top));
        // For a 1080-wide view and width 270 the ratio is 0.25.
        float ratio = width / ((float) v.getWidth());
        // Only the width sets the scale. The view's scaled height may exceed the bitmap height,
        // and anything below the bitmap's bottom is cut off.
        c.scale(ratio, ratio, (float) left, (float) top);
        v.draw(c);
        // Undoes the translate and scale, so the edge strips below are placed in plain bitmap
        // coordinates.
        c.restoreToCount(save);
        Paint sidePaint = new Paint();
        sidePaint.setColor(0);
        c.drawRect(0.0f, 0.0f, 1.0f, height, sidePaint);
        c.drawRect(width - 1.0f, 0.0f, width, height, sidePaint);
        c.drawRect(0.0f, 0.0f, width, 1.0f, sidePaint);
        c.drawRect(0.0f, height - 1.0f, width, height, sidePaint);
        // Detaches the bitmap from the canvas before it is returned.
        c.setBitmap(null);
        return b;
    }
}
