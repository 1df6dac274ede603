package com.dalsalor.common.utils;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that lets through only clicks at least MIN_CLICK_DELAY_TIME apart, so a double tap
 * acts once.
 */
public abstract class PerfectClickListener implements View.OnClickListener {
    public static final long MIN_CLICK_DELAY_TIME = 1000;
    private boolean clicked;
    private long lastClickTime;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // The clicked flag lets the first click through whatever the clock says. Refused clicks
        // leave lastClickTime unchanged. elapsedRealtime does not jump when the wall clock is
        // changed.
        if (!clicked || now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            clicked = true;
            lastClickTime = now;
            onNoDoubleClick(v);
        }
    }

    protected abstract void onNoDoubleClick(View v);
}
