/*
 * Each matched game account becomes a row of two texts, the account and its channel name, with no
 * click handling of its own.
 */
package com.dalsalor.guardian.mvp.ui.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.mvp.model.entity.ChargeAccountResult;

import java.util.List;

/**
 * The game accounts that match what the player typed, each with its channel.
 */
public class ChargeAccountAdapter extends BaseQuickAdapter<ChargeAccountResult.Account, BaseViewHolder> {

    public ChargeAccountAdapter(Context context, @LayoutRes int layoutResId, List<ChargeAccountResult.Account> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChargeAccountResult.Account item) {
        // Both texts are set on every bind, so a recycled row never keeps the previous account.
        helper.setText(R.id.tv_account_name, item.getAccount()).setText(R.id.tv_account_channel, item.getChannelname());
    }
}
