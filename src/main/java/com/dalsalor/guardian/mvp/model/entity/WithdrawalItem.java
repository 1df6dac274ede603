/*
 * Pairs an int type with one withdrawal record from WithdrawalsListResult; the constructor sets
 * both and neither can change afterwards.
 */
package com.dalsalor.guardian.mvp.model.entity;

public class WithdrawalItem {
    private int type;
    private WithdrawalsListResult.DataBeanX.DataBean item;

    public WithdrawalItem(int type, WithdrawalsListResult.DataBeanX.DataBean item) {
        this.type = type;
        this.item = item;
    }

    public int getType() {
        return type;
    }

    public WithdrawalsListResult.DataBeanX.DataBean getItem() {
        return item;
    }
}
