/*
 * Stand-in for Tencent XG push (com.tencent.android.tpush), which no registry serves: the push settings.
 */
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {
    private static boolean debug;

    public static void enableDebug(Context context, boolean enable) {
        debug = enable;
    }

    static boolean isDebug() {
        return debug;
    }
}
