package com.dalsalor.guardian.mvp.contract.discountcharge;

import com.dalsalor.guardian.mvp.model.AmountResult;
import com.dalsalor.guardian.mvp.model.entity.AccountDiscountResult;
import com.dalsalor.guardian.mvp.model.entity.ChargeAccountResult;
import com.dalsalor.guardian.mvp.model.entity.WechatResult;
import com.jess.arms.mvp.IView;

import java.util.List;

/**
 * The pay plugin's charge screens (discount recharge, post-charge order, direct goods purchase), as
 * AccountPresenter answers them. PayBaseFragment shows the payment; each screen shows the rest it needs.
 */
public interface DiscountChargeView extends IView {

    void showInfo(String notice);

    void showError(String message);

    /** The game's player accounts that match the typed account. */
    void handleAccountList(List<ChargeAccountResult.Account> accountList, boolean focused);

    /**
     * The data of an AccountDiscountResult, the type ChargeModel.getDiscount returns.
     */
    void showDiscount(AccountDiscountResult.Data data);

    void onAccountCheck(String account);

    /** The platform's minimum charge, in whole yuan. */
    void updateAmountHint(String minPrice);

    /** The fixed amounts the game's platform sells, if any. */
    void showAmountOptions(AmountResult amountResult);

    /** An Alipay order: the order string for the Alipay SDK. */
    void startAlipay(String payInfo);

    /** A WeChat order, paid through Heepay. */
    void payWithHeepay(WechatResult.Params params);
}
