package com.dalsalor.guardian.mvp.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The claim end of a gift row, cut like a coupon; its background shows whether the gift can still be
 * claimed (selected: claimed or none left).
 */
public class CouponsView extends LinearLayout {

    /**
     * Only the inflation constructor, so this view comes only from layouts.
     */
    public CouponsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
