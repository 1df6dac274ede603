package com.dalsalor.common.monitor;

import android.content.Context;

import com.dalsalor.common.utils.LogUtils;

/**
 * Reports app events. The platform's statistics endpoint is not part of this build, so events are
 * written to the log.
 */
public class ReportManager {
    private static final String TAG = "ReportManager";

    public static void sendAppEvent(ReportEvent event) {
        LogUtils.d(TAG, "app event " + event);
    }

    /** A numbered event of a screen. */
    public static void onEvent(Context context, int eventId) {
        LogUtils.d(TAG, "event " + eventId);
    }

    /** Reports an event and its action from page from, with one value more. */
    public static void sendAppEvent(String event, String action, String from, String value) {
        LogUtils.d(TAG, "app event " + new ReportEvent().setHasFrom(event, action, from) + "&value=" + value);
    }
}
