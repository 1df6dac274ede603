package com.dalsalor.common.utils;

import android.app.Activity;
import android.view.WindowManager;

public class AssetsUtils {

    /** Dims the activity's window behind a popup (alpha below 1) or restores it (alpha 1). */
    public static void setBackgroundAlpha(Activity activity, float alpha) {
        // Changes to these attributes take effect only through setAttributes below.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        // The comparison is exact: only 1f restores the window, and 0.99f still dims it.
        if (alpha == 1f) {
            // without this some devices keep the dim after the popup has gone
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        activity.getWindow().setAttributes(lp);
    }
}
