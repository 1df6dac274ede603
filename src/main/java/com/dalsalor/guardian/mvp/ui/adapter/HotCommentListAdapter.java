/*
 * Lists hot reviews by handing each holder and item to a private HotCommentAdapter's bindItem. The
 * rows here are therefore bound the same way as in that adapter.
 */
package com.dalsalor.guardian.mvp.ui.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalsalor.guardian.mvp.model.entity.HotCommentResult;

import java.util.List;

/**
 * The hot reviews grid, in the rows of the hot review search.
 */
public class HotCommentListAdapter extends BaseQuickAdapter<HotCommentResult.DataBeanX.DataBean, BaseViewHolder> {
    private final HotCommentAdapter rows;

    public HotCommentListAdapter(Context context, @LayoutRes int layoutResId, List<HotCommentResult.DataBeanX.DataBean> data) {
        super(layoutResId, data);
        // This inner adapter gets a null list because it is used only for bindItem; it is never
        // set on a RecyclerView.
        rows = new HotCommentAdapter(context, layoutResId, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, HotCommentResult.DataBeanX.DataBean item) {
        rows.bindItem(helper, item);
    }
}
