/*
 * An ImageView that scales its drawable uniformly to the view's width, anchored at the top-left
 * corner. Any part of the image taller than the view falls below its bottom edge and is cropped.
 */
package com.video.locker.allvideodownloader.VideoDownloader.Interfaces;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageViewTopCrop extends ImageView {

    public ImageViewTopCrop(Context context) {
        super(context);

        // The MATRIX scale type is required for the matrix set in setFrame to take effect. All
        // three constructors set it.
        setScaleType(ScaleType.MATRIX);
    }

    public ImageViewTopCrop(Context context, AttributeSet attrs) {
        super(context, attrs);

        setScaleType(ScaleType.MATRIX);
    }

    public ImageViewTopCrop(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setScaleType(ScaleType.MATRIX);
    }

    @Override
    public boolean setFrame(int l, int t, int r, int b) {
        // Without a drawable there is no intrinsic width to scale by, so the frame is applied
        // unchanged.
        if (getDrawable() == null)
            return super.setFrame(l, t, r, b);

        Matrix matrix = getImageMatrix();
        // Uses the width of the new frame, which getWidth() does not report until it is applied.
        float scale = (float)(r - l) / (float)getDrawable().getIntrinsicWidth();
        // Example: a 500-pixel-wide drawable in a 1000-pixel frame gets scale 2.0, pivoting at 0,0
        // so the top edge stays aligned.
        matrix.setScale(scale, scale, 0, 0);
        setImageMatrix(matrix);

        return super.setFrame(l, t, r, b);
    }

}
