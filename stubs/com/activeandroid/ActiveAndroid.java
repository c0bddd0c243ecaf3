// Stand-in for ActiveAndroid (not served): the app only initialises and disposes it.
package com.activeandroid;

import android.content.Context;

public final class ActiveAndroid {
    private ActiveAndroid() {
    }

    public static void initialize(Context context) {
    }

    public static void dispose() {
    }
}
