package com.dalsalor.guardian.mvp.ui.fragment;

import android.support.design.widget.TabLayout;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * The detail pages' tab helper: their tab bars draw each tab's indicator no wider than its text.
 */
public class DetailCommentFragment {

    /** Leaves leftDip and rightDip of room on either side of each tab, so the indicator under it narrows. */
    public static void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        // The tab strip is the TabLayout's first child, and each tab view is a child of that
        // strip, laid out with LinearLayout params.
        ViewGroup strip = (ViewGroup) tabs.getChildAt(0);
        // Converts dips to pixels, and the cast drops the fraction: for example, 7dip at density
        // 1.5 gives 10.5, which becomes 10px.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, tabs.getResources().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, tabs.getResources().getDisplayMetrics());
        for (int i = 0; i < strip.getChildCount(); i++) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) strip.getChildAt(i).getLayoutParams();
            params.leftMargin = left;
            params.rightMargin = right;
            strip.getChildAt(i).setLayoutParams(params);
        }
        // Margins only widen the space between tabs; the indicator follows each tab view's
        // narrowed width.
        tabs.invalidate();
    }
}
