/*
 * Converts dp to pixels, reads the window's size in pixels from the display's metrics, and keeps a
 * screen size set from outside in two package-visible fields.
 */
package com.dalsalor.common.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen sizes and unit conversion.
 */
public class ScreenTools {
    /** The screen size in pixels, as MainActivity measured it at start-up. */
    static int sScreenWidth;
    static int sScreenHeight;

    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel instead of cutting off: 3dp at
        // density 1.5 is 4.5, plus 0.5 gives 5.0, so 5 rather than 4.
        return (int) (dp * density + 0.5f);
    }

    public static int getWindowsWidth(Activity activity) {
        return metrics(activity).widthPixels;
    }

    public static int getWindowsHeight(Activity activity) {
        return metrics(activity).heightPixels;
    }

    public static void setScreenParams(int width, int height) {
        sScreenWidth = width;
        sScreenHeight = height;
    }

    public static void hideIputKeyboard(Activity activity) {
        KeyboardUtils.hideSoftInput(activity);
    }

    private static DisplayMetrics metrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }
}
