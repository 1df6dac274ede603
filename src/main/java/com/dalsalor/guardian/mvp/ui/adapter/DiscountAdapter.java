/*
 * Each discount row looks its platform up by id in the map passed in and prints the first and
 * later recharge discounts as tenths. The charge button is an item-child click, handled by the
 * screen.
 */
package com.dalsalor.guardian.mvp.ui.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalsalor.common.db.entity.Platform;
import com.dalsalor.common.utils.ConvertUtils;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.mvp.model.entity.DiscountResult;

import java.util.HashMap;
import java.util.List;

/**
 * The platforms a game can be recharged on at a discount: the platform, the first and the later recharge's
 * discount, and a button to recharge there.
 */
public class DiscountAdapter extends BaseQuickAdapter<DiscountResult.Discount, BaseViewHolder> {
    /**
     * Keyed by platform id. A missing entry leaves only the game name, with no separator.
     */
    private final HashMap<String, Platform> platformMap;

    public DiscountAdapter(Context context, @LayoutRes int layoutResId, List<DiscountResult.Discount> data,
                           HashMap<String, Platform> platformMap, String gameIcon, String gameName, String rechargeStatus) {
        super(layoutResId, data);
        this.platformMap = platformMap;
    }

    @Override
    protected void convert(BaseViewHolder helper, DiscountResult.Discount item) {
        Platform platform = platformMap.get(item.getPlatformid());
        // The two discounts are put into one label, each through discount().
        helper.setText(R.id.tv_item_platform, (platform == null ? "" : platform.getName() + " · ") + item.getGamename())
                .setText(R.id.tv_item_discount, "首充" + discount(item.getFrist_discount()) + "  续充" + discount(item.getRefill_discount()))
                .addOnClickListener(R.id.btn_item_charge);
    }

    /** "0.65" as "6.5折". */
    private static String discount(String ratio) {
        // Multiplies the ratio by ten before adding the unit, so "1" gives 10 before it.
        // Float.valueOf is not guarded: a null or non-numeric ratio throws out of convert.
        return ConvertUtils.FloatToString(Float.valueOf(ratio) * 10) + "折";
    }
}
