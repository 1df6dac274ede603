/*
 * Stand-in for AutoLayout (com.zhy.autolayout), which no registry serves: a plain RelativeLayout. The real one
 * scales its children's pixel sizes from a design screen size to the device's; here sizes stay as written.
 */
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class AutoRelativeLayout extends RelativeLayout {
    public AutoRelativeLayout(Context context) {
        super(context);
    }

    public AutoRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
