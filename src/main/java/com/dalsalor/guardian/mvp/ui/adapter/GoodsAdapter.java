/*
 * Binds each item on sale to a row showing its name, server, stock and price, each with a label or
 * unit added. The buy button is registered so the host's item-child listener receives its clicks.
 */
package com.dalsalor.guardian.mvp.ui.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.mvp.model.entity.GoodsDetailResult;

import java.util.List;

/** Goods for sale; a row's buy button is an item-child click for the host. */
public class GoodsAdapter extends BaseQuickAdapter<GoodsDetailResult.DataBeanX.DataBean, BaseViewHolder> {

    public GoodsAdapter(Context context, int layoutResId, List<GoodsDetailResult.DataBeanX.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsDetailResult.DataBeanX.DataBean item) {
        // A stock of 12 reads "库存：12" and a price of 30 reads "30元". goods_buy_tv reaches the host
        // only if the host sets an item-child click listener on this adapter.
        helper.setText(R.id.goods_name_tv, item.getGoodsname())
                .setText(R.id.goods_server_tv, item.getServer())
                .setText(R.id.goods_stock_tv, "库存：" + item.getStock())
                .setText(R.id.goods_price_tv, item.getMoney() + "元")
                .addOnClickListener(R.id.goods_buy_tv);
    }
}
