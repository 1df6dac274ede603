/*
 * Colours the status bar with a given colour or the theme's colorPrimaryDark, falling back to
 * black. From Android 5 the window colours the bar itself; on 4.4 a tagged view of the bar's
 * height is added to the decor view once and recoloured on later calls; below 4.4 nothing changes.
 */
package com.dalsalor.common.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colours the status bar: natively from Android 5, with a coloured view under a translucent bar on Android 4.4.
 */
public class StatusBarCompat {
    /**
     * The tag lets a later call find and recolour the view added before instead of stacking
     * another one.
     */
    private static final String TAG_STATUS_VIEW = "StatusBarCompat.statusView";

    /** The theme's colorPrimaryDark. */
    public static void compat(Activity activity) {
        compat(activity, themeColor(activity));
    }

    public static void compat(Activity activity, int color) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setStatusBarColor only takes effect with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and
            // FLAG_TRANSLUCENT_STATUS cleared.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup decor = (ViewGroup) window.getDecorView();
            View statusView = decor.findViewWithTag(TAG_STATUS_VIEW);
            if (statusView == null) {
                statusView = new View(activity);
                statusView.setTag(TAG_STATUS_VIEW);
                decor.addView(statusView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        statusBarHeight(activity)));
                // the content now starts under the translucent bar; keep it below
                ViewGroup content = activity.findViewById(android.R.id.content);
                // This runs only when the view is first added, so a call before setContentView
                // leaves the later content unpadded.
                if (content.getChildCount() > 0) {
                    content.getChildAt(0).setFitsSystemWindows(true);
                }
            }
            statusView.setBackgroundColor(color);
        }
    }

    static int statusBarHeight(Activity activity) {
        // The height comes from the platform's status_bar_height dimension; when that resource is
        // not found the id is 0 and the height 0.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    private static int themeColor(Activity activity) {
        TypedValue value = new TypedValue();
        if (activity.getTheme().resolveAttribute(android.support.v7.appcompat.R.attr.colorPrimaryDark, value, true)) {
            return value.data;
        }
        return Color.BLACK;
    }
}
