/*
 * Binds each rebate application to one row: game name and account joined by two spaces, then
 * amount, status, time and the platform's remark. The copy button shows only beside a non-empty
 * remark. Taps on the remove and copy views go to whoever listens for child clicks on the adapter.
 */
package com.dalsalor.guardian.mvp.ui.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.mvp.model.entity.RebateListResult;

import java.util.List;

/** The user's rebate applications, each with delete and, once the platform answered, its message to copy. */
public class RebateListAdapter extends BaseQuickAdapter<RebateListResult.DataBeanX.DataBean, BaseViewHolder> {

    public RebateListAdapter(Context context, int layoutResId, List<RebateListResult.DataBeanX.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RebateListResult.DataBeanX.DataBean item) {
        // A null or empty remark counts as not yet answered, which hides the copy button, since
        // there is nothing to copy.
        boolean answered = !TextUtils.isEmpty(item.getResult_remark());
        // Registering both views as child-click targets sends their taps to the item-child-click
        // listener instead of the row's own click.
        helper.setText(R.id.tv_record_game, item.getGamename() + "  " + item.getAccount())
                .setText(R.id.tv_record_money, item.getMoney())
                .setText(R.id.tv_record_status, item.getStatus())
                .setText(R.id.tv_record_time, item.getCreate_time())
                .setText(R.id.tv_record_remark, item.getResult_remark())
                .setVisible(R.id.tv_record_copy, answered)
                .addOnClickListener(R.id.tv_record_remove)
                .addOnClickListener(R.id.tv_record_copy);
    }
}
