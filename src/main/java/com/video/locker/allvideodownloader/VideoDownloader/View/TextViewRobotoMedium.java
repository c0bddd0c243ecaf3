/*
 * A text view that loads the roboto_medium font from the app's assets in every constructor. The
 * font is therefore applied whether the view is created in code or inflated from XML.
 */
package com.video.locker.allvideodownloader.VideoDownloader.View;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class TextViewRobotoMedium extends AppCompatTextView {
    public TextViewRobotoMedium(Context context) {
        super(context);
        applyFont(context);
    }

    public TextViewRobotoMedium(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(context);
    }

    public TextViewRobotoMedium(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont(context);
    }

    private void applyFont(Context context) {
        // Reads the font from the font folder of the assets, creating a new Typeface for each view
        // constructed.
        setTypeface(Typeface.createFromAsset(context.getAssets(), "font/roboto_medium.ttf"));
    }
}
