/*
 * Lists withdrawal records in two layouts chosen by the item's type: 0 uses rcv_withdrawals_item
 * and 1 uses rcv_withdrawals_failed_item. Each row shows the account, time, amount with a leading
 * "-", and the status, whose colour comes from substring matches on the status text. Type 0 rows
 * also build an HTML remark line from the status, and that binding sits in a try/catch that logs
 * failures instead of throwing. Other types show the raw remark and only recolour the status.
 */
package com.dalsalor.guardian.mvp.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import com.dalsalor.common.utils.LogUtils;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.mvp.model.entity.WithdrawalItem;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.jess.arms.base.BaseApplication;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.widget.imageloader.ImageLoader;

import java.text.DecimalFormat;

public class WithdrawalAdapter extends BaseQuickAdapter<WithdrawalItem, BaseViewHolder> {
    private ImageLoader imageLoader;
    private AppComponent appComponent;
    private Context context;

    public WithdrawalAdapter(Context context) {
        // Starts with no items; data is supplied to the adapter later.
        super(null);
        this.context = context;
        appComponent = ((BaseApplication) context.getApplicationContext()).getAppComponent();
        imageLoader = appComponent.imageLoader();
        setMultiTypeDelegate(new MultiTypeDelegate<WithdrawalItem>() {
            @Override
            protected int getItemType(WithdrawalItem withdrawalItem) {
                // The layout is picked from the item's own type; only 0 and 1 have layouts
                // registered here.
                return withdrawalItem.getType();
            }
        });
        getMultiTypeDelegate().registerItemType(0, R.layout.rcv_withdrawals_item)
                .registerItemType(1, R.layout.rcv_withdrawals_failed_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, WithdrawalItem item) {
        // Called by BaseQuickAdapter for each bound row; delegates so a subclass can override
        // bindWithdrawal.
        bindWithdrawal(helper, item);
    }

    DecimalFormat ratioFormat = new DecimalFormat("0.0");

    protected void bindWithdrawal(BaseViewHolder helper, WithdrawalItem item) {
        // Type 0 gets the HTML remark; any other value takes the else branch.
        if (item.getType() == 0) {
            try {
                //设置数据
                helper.setText(R.id.withdrawals_account_item_tv, item.getItem().getAlipay_username())
                        .setText(R.id.withdrawals_time_item_tv, item.getItem().getCreate_time())
                        .setText(R.id.withdrawals_balance_item_tv, "-" + item.getItem().getMoney())
                        .setText(R.id.withdrawals_status_item_tv, item.getItem().getStatus());

                TextView withdrawalsTv = helper.getView(R.id.withdrawals_status_item_tv);

                // The checks run in order and use contains; a status matching none of the three
                // leaves the remark and colour from the recycled row.
                if (item.getItem().getStatus().contains("待审核")) {
                    // An empty remark on a pending item shows "处理中" in the orange font.
                    helper.setText(R.id.withdrawals_remark_item_tv, Html.fromHtml("处理状态: <font color=#fb6a2c>" + (TextUtils.isEmpty(item.getItem().getRemark()) ? "处理中" : item.getItem().getRemark()) + "<font/>"));
                    withdrawalsTv.setTextColor(context.getResources().getColor(R.color.text_withdrawals_ing));
                } else if (item.getItem().getStatus().contains("审核通过")) {
                    // Approved items always show the fixed payout message, whatever the remark
                    // says.
                    helper.setText(R.id.withdrawals_remark_item_tv, Html.fromHtml("处理状态: <font color=#2c9c28>已处理，提现已到账，请在支付宝查收<font/>"));
                    withdrawalsTv.setTextColor(context.getResources().getColor(R.color.text_withdrawals_pass));
                } else if (item.getItem().getStatus().contains("不通过")) {
                    withdrawalsTv.setTextColor(context.getResources().getColor(R.color.text_withdrawals_error));
                    // An empty remark on a rejected item falls back to a default reason about the
                    // account or real name.
                    helper.setText(R.id.withdrawals_remark_item_tv, Html.fromHtml("处理状态: <font color=#979797>失败并退款至账户余额，原因为：" + (TextUtils.isEmpty(item.getItem().getRemark()) ? "支付宝账号或真实名称有误" : item.getItem().getRemark()) + "<font/>"));
                }
            } catch (Exception e) {
                // Any exception here, such as a null item or status, is logged, and the row keeps
                // whatever fields were set before the failure.
                e.printStackTrace();
                LogUtils.getInstance().d("", "设置出错！！！！！");
            }
        } else {
            //设置数据
            helper.setText(R.id.withdrawals_account_item_tv, item.getItem().getAlipay_username())
                    .setText(R.id.withdrawals_time_item_tv, item.getItem().getCreate_time())
                    .setText(R.id.withdrawals_balance_item_tv, "-" + item.getItem().getMoney())
                    .setText(R.id.withdrawals_status_item_tv, item.getItem().getStatus())
                    .setText(R.id.tv_remark, item.getItem().getRemark());

            TextView withdrawalsTv = helper.getView(R.id.withdrawals_status_item_tv);

            // The remark is already set verbatim above, so only the status colour depends on these
            // matches.
            if (item.getItem().getStatus().contains("待审核")) {
                withdrawalsTv.setTextColor(context.getResources().getColor(R.color.text_withdrawals_ing));
            } else if (item.getItem().getStatus().contains("审核通过")) {
                withdrawalsTv.setTextColor(context.getResources().getColor(R.color.text_withdrawals_pass));
            } else if (item.getItem().getStatus().contains("不通过")) {
                withdrawalsTv.setTextColor(context.getResources().getColor(R.color.text_withdrawals_error));
            }
        }

    }

}
