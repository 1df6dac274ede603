/*
 * Stand-in for AutoLayout (com.zhy.autolayout), which no registry serves: a plain LinearLayout. The real one
 * scales its children's pixel sizes from a design screen size to the device's; here sizes stay as written.
 */
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class AutoLinearLayout extends LinearLayout {
    public AutoLinearLayout(Context context) {
        super(context);
    }

    public AutoLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
