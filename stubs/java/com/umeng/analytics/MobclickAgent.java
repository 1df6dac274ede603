/*
 * Stand-in for Umeng analytics (com.umeng.analytics), which no registry serves and whose service cannot be had:
 * a counted event is written to the log.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
        Log.d("MobclickAgent", "event " + eventId + " " + attributes);
    }
}
