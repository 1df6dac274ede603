package com.dalsalor.common.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar colours for screens with a collapsing header.
 */
public class Eyes {

    public static void setStatusBarColor(Activity activity, int color) {
        StatusBarCompat.compat(activity, color);
    }

    /**
     * Lays the header out under a transparent status bar and keeps the toolbar below the bar. Once the header
     * has collapsed, the bar takes statusColor; while any of it shows, the bar stays transparent.
     */
    public static void setStatusBarColorForCollapsingToolbar(final Activity activity, AppBarLayout appBarLayout,
                                                             final CollapsingToolbarLayout collapsingToolbarLayout,
                                                             Toolbar toolbar, final int statusColor) {
        // Before Android 4.4 the bar cannot be made translucent, so nothing is changed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        final Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Android 5+, setStatusBarColor takes effect only without FLAG_TRANSLUCENT_STATUS
            // and with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Lets the content lay out under the status bar while the bar stays visible.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // the header draws under the bar; the toolbar moves down by the bar's height (views are new per screen)
        appBarLayout.setFitsSystemWindows(false);
        collapsingToolbarLayout.setFitsSystemWindows(false);
        toolbar.setFitsSystemWindows(false);
        ViewGroup.LayoutParams lp = toolbar.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) lp).topMargin += StatusBarCompat.statusBarHeight(activity);
            toolbar.setLayoutParams(lp);
        }

        // On Android 4.4 the bar stays translucent, with no window colour to switch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                @Override
                public void onOffsetChanged(AppBarLayout appBar, int verticalOffset) {
                    // With nothing to scroll (range 0), the header never counts as collapsed, so
                    // the bar stays transparent.
                    boolean collapsed = appBar.getTotalScrollRange() > 0
                            && Math.abs(verticalOffset) >= appBar.getTotalScrollRange();
                    window.setStatusBarColor(collapsed ? statusColor : Color.TRANSPARENT);
                }
            });
        }
    }
}
