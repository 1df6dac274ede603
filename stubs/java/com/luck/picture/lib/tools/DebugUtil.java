/*
 * Stand-in for PictureSelector (com.luck.picture.lib), see PictureSelector: its debug log.
 */
package com.luck.picture.lib.tools;

import android.util.Log;

public final class DebugUtil {
    private DebugUtil() {
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }
}
