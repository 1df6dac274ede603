/*
 * Shows each earning as the recharging user's nickname, the amount with a plus sign in front, and
 * the time as the item holds it.
 */
package com.dalsalor.guardian.mvp.ui.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.mvp.model.entity.ShareEarningsListResult;

import java.util.List;

/** The commissions the user's shares earned: who recharged, what it earned, when. */
public class MyEarningsAdapter extends BaseQuickAdapter<ShareEarningsListResult.DataBeanX.DataBean, BaseViewHolder> {

    public MyEarningsAdapter(Context context, int layoutResId, List<ShareEarningsListResult.DataBeanX.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShareEarningsListResult.DataBeanX.DataBean item) {
        // The plus sign is added here, so an amount of 5.00 shows as "+5.00". The amount itself is
        // shown as the item gives it.
        helper.setText(R.id.tv_item_name, item.getNickname())
                .setText(R.id.tv_item_value, "+" + item.getMoney())
                .setText(R.id.tv_item_time, item.getCreate_time());
    }
}
