/*
 * Shows each claimed game account as its game and platform, account name and remark. The recharge
 * and copy buttons are registered as item-child clicks for the host, and recharge is hidden on
 * every row when the status given at construction is "2".
 */
package com.dalsalor.guardian.mvp.ui.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.mvp.model.entity.MyAccountResult;

import java.util.List;

/** The game accounts the user claimed, each with copy and, while recharge is on, recharge. */
public class MyAccountAdapter extends BaseQuickAdapter<MyAccountResult.Result.Account, BaseViewHolder> {
    private final String rechargeStatus;

    /** rechargeStatus "2": recharge is off, and the recharge button hides. */
    public MyAccountAdapter(Context context, int layoutResId, List<MyAccountResult.Result.Account> data, String rechargeStatus) {
        super(layoutResId, data);
        this.rechargeStatus = rechargeStatus;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyAccountResult.Result.Account item) {
        // Game and platform are joined by a middle dot, so game "A" on platform "B" reads "A · B".
        // When recharge is hidden, setVisible makes the button invisible, and an invisible view
        // receives no taps even though its click stays registered.
        helper.setText(R.id.tv_account_game, item.getGamename() + " · " + item.getPlatformname())
                .setText(R.id.tv_account_name, item.getAccount())
                .setText(R.id.tv_account_remark, item.getRemark())
                .setVisible(R.id.tv_to_charge, !"2".equals(rechargeStatus))
                .addOnClickListener(R.id.tv_to_charge)
                .addOnClickListener(R.id.btn_game_account_copy);
    }
}
