/*
 * A button that loads the roboto_medium font from the app's assets in every constructor. The font
 * is therefore applied whether the button is created in code or inflated from XML.
 */
package com.video.locker.allvideodownloader.VideoDownloader.View;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

public class ButtonRobotoMedium extends AppCompatButton {

    public ButtonRobotoMedium(Context context) {
        super(context);
        applyFont(context);
    }

    public ButtonRobotoMedium(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(context);
    }

    public ButtonRobotoMedium(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont(context);
    }
    private void applyFont(Context context){
        // A new Typeface is created from assets each time a button is constructed.
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/roboto_medium.ttf"));
    }
}
