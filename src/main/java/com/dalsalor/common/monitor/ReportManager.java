package com.dalsalor.common.monitor;

import android.content.Context;

import java.util.Map;

import com.dalsalor.common.utils.LogUtils;

/**
 * Reports app events. The platform's statistics endpoint is not part of this build, so events are
 * written to the log.
 */
public class ReportManager {
    private static final String TAG = "ReportManager";

    /**
     * Only writes to the log; no event leaves the device.
     */
    public static void sendAppEvent(ReportEvent event) {
        LogUtils.d(TAG, "app event " + event);
    }

    /** An app event given as its event, action, source page and extra value. */
    public static void sendAppEvent(String event, String action, String from, String value) {
        // Values are appended as given, so a null prints as null.
        LogUtils.d(TAG, "app event event=" + event + "&action=" + action + "&from=" + from + "&value=" + value);
    }

    /** A numbered statistics event (the analytics service's event id). */
    public static void onEvent(Context context, int eventId) {
        // The event id goes into the log unchanged.
        LogUtils.d(TAG, "statistics event " + eventId);
    }

    /** A numbered statistics event with its attributes. */
    public static void onEvent(Context context, int eventId, Map<String, String> attributes) {
        // The attributes print with Map.toString, for example {key=value}.
        LogUtils.d(TAG, "statistics event " + eventId + " " + attributes);
    }
}
