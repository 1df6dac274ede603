/*
 * Stand-in for Tencent XG push (com.tencent.android.tpush), which no registry serves. There is no push
 * service here, so the app runs as it would on a phone without one: a registration fails with the service's
 * "not reachable" answer, no tag is set, and no activity is ever opened from a push notification.
 */
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class XGPushManager {
    private static final String TAG = "XGPushManager";
    /** The error code of a registration that cannot reach the push service. */
    public static final int ERROR_NO_SERVICE = 10004;

    /** The notification that opened the activity; null, as no notification opens one here. */
    public static XGPushClickedResult onActivityStarted(Activity activity) {
        return null;
    }

    public static void registerPush(Context context, XGIOperateCallback callback) {
        if (XGPushConfig.isDebug()) {
            Log.d(TAG, "register: no push service");
        }
        // This answers at once, on the caller's thread, whereas XG answers later, after reaching
        // its service.
        callback.onFail("", ERROR_NO_SERVICE, "push service not reachable");
    }

    public static void setTag(Context context, String tag) {
        Log.d(TAG, "no push service, tag " + tag + " not set");
    }

    public static void unregisterPush(Context context) {
    }
}
