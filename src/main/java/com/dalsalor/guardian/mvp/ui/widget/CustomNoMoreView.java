package com.dalsalor.guardian.mvp.ui.widget;

import com.dalsalor.guardian.R;

/**
 * The load-more row of a list on a grey page.
 */
public class CustomNoMoreView extends CustomNoMoreWhiteView {

    @Override
    protected int getLayoutId() {
        // Only the layout differs, so view_load_more must hold the same ids the parent returns.
        return R.layout.view_load_more;
    }
}
