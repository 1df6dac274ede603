/*
 * Fills each of a game's guide rows with its title and creation time, both shown as the item holds
 * them.
 */
package com.dalsalor.guardian.mvp.ui.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.mvp.model.entity.GameStrategyResult;

import java.util.List;

/**
 * A game's guides: title and date.
 */
public class GameStrategyAdapter extends BaseQuickAdapter<GameStrategyResult.DataBeanX.DataBean, BaseViewHolder> {

    public GameStrategyAdapter(Context context, @LayoutRes int layoutResId, List<GameStrategyResult.DataBeanX.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GameStrategyResult.DataBeanX.DataBean item) {
        // The creation time is set without the relative-time formatting that some other lists
        // apply, so it appears as the server's value.
        helper.setText(R.id.tv_strategy_title, item.getTitle()).setText(R.id.tv_strategy_time, item.getCreate_time());
    }
}
