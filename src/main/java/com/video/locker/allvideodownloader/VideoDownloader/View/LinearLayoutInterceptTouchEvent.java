/*
 * A LinearLayout subclass that adds no behaviour. Its four constructors only pass their arguments
 * to the matching superclass constructors.
 */
package com.video.locker.allvideodownloader.VideoDownloader.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class LinearLayoutInterceptTouchEvent extends LinearLayout {
    public LinearLayoutInterceptTouchEvent(Context context) {
        super(context);
    }

    public LinearLayoutInterceptTouchEvent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinearLayoutInterceptTouchEvent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The four-argument LinearLayout constructor exists only from API level 21.
     */
    public LinearLayoutInterceptTouchEvent(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
