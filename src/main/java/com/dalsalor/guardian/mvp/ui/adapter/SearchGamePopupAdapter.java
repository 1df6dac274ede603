/*
 * Lists hot-comment game entries in a search popup and shows only each game's name.
 * BaseQuickAdapter calls convert per row, and convert delegates to bindItem.
 */
package com.dalsalor.guardian.mvp.ui.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.dalsalor.guardian.R;
import com.dalsalor.guardian.mvp.model.entity.SearchHotCommentResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SearchGamePopupAdapter extends BaseQuickAdapter<SearchHotCommentResult.DataBeanX.DataBean, BaseViewHolder> {

    public SearchGamePopupAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<SearchHotCommentResult.DataBeanX.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchHotCommentResult.DataBeanX.DataBean item) {
        bindItem(helper, item);
    }


    protected void bindItem(BaseViewHolder helper, SearchHotCommentResult.DataBeanX.DataBean item){
       // The name is the only view set per row; any other view in the layout keeps its inflated
       // content.
       helper.setText(R.id.pop_game_neme_tv, item.getGamename());

    }
}
