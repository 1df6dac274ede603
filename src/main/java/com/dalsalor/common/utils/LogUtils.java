package com.dalsalor.common.utils;

import android.util.Log;

/**
 * Logging through android.util.Log. The code calls it both statically and as LogUtils.getInstance().d(...),
 * which Java resolves to the same static methods.
 */
public class LogUtils {
    /**
     * The instance holds no state; it exists only for calls written as getInstance().d(...).
     */
    private static final LogUtils INSTANCE = new LogUtils();

    private LogUtils() {
    }

    public static LogUtils getInstance() {
        return INSTANCE;
    }

    public static void d(String tag, String msg) {
        Log.d(tag(tag), text(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag(tag), text(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag(tag), text(msg));
    }

    private static String tag(String tag) {
        // A null or empty tag falls back to "Guardian", so such lines are still found under one
        // tag.
        return tag == null || tag.isEmpty() ? "Guardian" : tag;
    }

    // Log refuses a null message
    private static String text(String msg) {
        return msg == null ? "null" : msg;
    }
}
