/*
 * Binds each recharge order to its game name and icon, account, status label, amount, order time
 * and order number, each text with its label in front. Five action views are registered as
 * item-child clicks for the host. An order with an empty account falls back to the phone number
 * given at construction, and icons load through Glide with the context kept at construction.
 */
package com.dalsalor.guardian.mvp.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.mvp.model.entity.OrderHistoryResult;

import java.util.List;

/**
 * Recharge orders; each row's actions (comment, copy the order number, help, recharge again,
 * customer service) are item-child clicks for the activity.
 */
public class OrderHistoryAdapter extends BaseQuickAdapter<OrderHistoryResult.DataBeanX.DataBean, BaseViewHolder> {
    /**
     * Indexed by status: 0 is recharging, 1 succeeded and 2 failed. Any other value gets an empty
     * label in convert.
     */
    private static final String[] STATUS_TEXT = {"充值中", "充值成功", "充值失败"};
    /**
     * Passed to Glide.with for every icon load; with an Activity context, Glide ties those loads
     * to that Activity's lifecycle.
     */
    private final Context context;
    private final String userPhone;

    /** An order without a game account shows userPhone, the account the platform recharged. */
    public OrderHistoryAdapter(Context context, int layoutResId, List<OrderHistoryResult.DataBeanX.DataBean> data,
                               int status, String userPhone) {
        super(layoutResId, data);
        this.context = context;
        this.userPhone = userPhone;
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderHistoryResult.DataBeanX.DataBean item) {
        int status = item.getStatus();
        // A null or empty account shows userPhone instead, so such an order reads "账号：" followed
        // by that number.
        helper.setText(R.id.tv_game_name, item.getPfgamename())
                .setText(R.id.recharge_account_tv, "账号：" + (TextUtils.isEmpty(item.getAccount()) ? userPhone : item.getAccount()))
                .setText(R.id.recharge_status_tv, status >= 0 && status < STATUS_TEXT.length ? STATUS_TEXT[status] : "")
                .setText(R.id.recharge_money_tv, "充值金额：" + item.getAmount())
                .setText(R.id.recharge_time_tv, "下单时间：" + item.getCreate_time())
                .setText(R.id.recharge_order_tv, "订单号：" + item.getOrderid())
                .addOnClickListener(R.id.recharge_comment_tv)
                .addOnClickListener(R.id.recharge_order_tv)
                .addOnClickListener(R.id.recharge_help_layout)
                .addOnClickListener(R.id.recharge_continue_tv)
                .addOnClickListener(R.id.recharge_service_tv);
        ImageView icon = helper.getView(R.id.img_game_icon);
        Glide.with(context).load(item.getGameicon()).into(icon);
    }
}
