package com.dalsalor.guardian.mvp.ui.widget;

import android.view.View;
import android.widget.PopupWindow;

/**
 * The suggestions popup under a search bar.
 */
public class SearchpopupView extends PopupWindow {

    public SearchpopupView(View contentView, int width, int height, boolean focusable) {
        // A plain PopupWindow with the given content, size and focus; it adds nothing of its own.
        super(contentView, width, height, focusable);
    }
}
