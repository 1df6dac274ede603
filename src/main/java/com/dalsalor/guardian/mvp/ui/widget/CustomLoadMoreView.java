package com.dalsalor.guardian.mvp.ui.widget;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.dalsalor.guardian.R;

/**
 * The load-more row of a list on a grey page.
 */
public class CustomLoadMoreView extends LoadMoreView {

    @Override
    protected int getLayoutId() {
        // The loading and end views are found by the ids below inside this layout.
        return R.layout.view_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_end;
    }
}
