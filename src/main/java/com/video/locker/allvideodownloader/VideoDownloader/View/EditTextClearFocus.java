/*
 * An edit text that gives up its focus when Back is pressed. Other keys behave as in the
 * superclass.
 */
package com.video.locker.allvideodownloader.VideoDownloader.View;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;

public class EditTextClearFocus extends AppCompatEditText {
    public EditTextClearFocus(Context context) {
        super(context);
    }

    public EditTextClearFocus(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextClearFocus(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // onKeyPreIme sees the key before the input method handles it. Focus is therefore cleared
        // even when Back would otherwise only close the keyboard.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (hasFocus()) {
                clearFocus();
            }
        }
        // The event still goes on to the superclass, so it is not consumed here.
        return super.onKeyPreIme(keyCode, event);
    }
}
