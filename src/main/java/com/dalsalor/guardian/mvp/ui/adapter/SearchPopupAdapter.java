/*
 * Lists game search results in a popup and binds only each game's name into the row.
 * BaseQuickAdapter calls convert per row, and convert delegates to bindItem.
 */
package com.dalsalor.guardian.mvp.ui.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.dalsalor.guardian.R;
import com.dalsalor.guardian.mvp.model.entity.SearchGameResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.DecimalFormat;
import java.util.List;

public class SearchPopupAdapter extends BaseQuickAdapter<SearchGameResult.DataBeanX.GameInfo, BaseViewHolder> {
    private Context context;
    public SearchPopupAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<SearchGameResult.DataBeanX.GameInfo> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchGameResult.DataBeanX.GameInfo item) {
        bindItem(helper, item);
    }

    DecimalFormat decimalFormat=new DecimalFormat("0.0");
    DecimalFormat integerFormat=new DecimalFormat("0");

    protected void bindItem(BaseViewHolder helper, SearchGameResult.DataBeanX.GameInfo item){
       // Only the name text is written. It uses the same view id, pop_game_neme_tv, as the
       // hot-comment popup, so both popups can share a row layout.
       helper.setText(R.id.pop_game_neme_tv,item.getGamename());

    }
}
