package com.dalsalor.guardian.app.utils;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.WindowManager;

/**
 * Helpers for the activity's window.
 */
public class WindowUtils {

    /** Dims the window behind a popup (1.0f: not dimmed). */
    public static void setBackgroundAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }

    /** Lays the list out with layoutManager. */
    public static void setLayoutManager(RecyclerView recyclerView, RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }
}
