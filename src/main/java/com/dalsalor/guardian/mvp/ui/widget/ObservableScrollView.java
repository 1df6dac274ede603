/*
 * Forwards each change of scroll position to the listener and rearms a 100 ms timer on every one.
 * As a result, onScrollStop(true) fires only after the view has gone 100 ms with no scroll change.
 */
package com.dalsalor.guardian.mvp.ui.widget;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

/**
 * A NestedScrollView that tells its listener of each scroll, and when a scroll has come to rest.
 */
public class ObservableScrollView extends NestedScrollView {
    private static final int REST_DELAY = 100;
    private ScrollViewListener scrollViewListener;
    private final Runnable restCheck = () -> {
        if (scrollViewListener != null) {
            scrollViewListener.onScrollStop(true);
        }
    };

    public interface ScrollViewListener {
        void onScrollChanged(NestedScrollView scrollView, int x, int y, int oldx, int oldy);

        void onScrollStop(boolean hasStopped);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        // When no listener is set at scroll time, no stop check is queued.
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
            // Removing the pending check first keeps at most one queued; without it, every scroll
            // step would later report a stop.
            removeCallbacks(restCheck);
            postDelayed(restCheck, REST_DELAY);
        }
    }
}
