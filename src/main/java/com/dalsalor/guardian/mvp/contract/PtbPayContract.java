package com.dalsalor.guardian.mvp.contract;

import com.dalsalor.guardian.mvp.model.entity.BaseResult;
import com.dalsalor.guardian.mvp.model.entity.WechatResult;
import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;

import io.reactivex.Observable;

public interface PtbPayContract {

    interface PtbPayView extends IView {
        void showError(String message);

        /**
         * payInfo is the order string that recharge returns.
         */
        void startAlipay(String payInfo);

        /**
         * The balance as text.
         */
        void setBalance(String balance);

        /**
         * The params from rechargeWechat, handed to Heepay.
         */
        void payWithHeepay(WechatResult.Params params);
    }

    interface PtbPayModel extends IModel {
        /** An Alipay order for platform coins: its data is the order string for the Alipay SDK. */
        Observable<BaseResult> recharge(String userId, String amount);

        /** A WeChat order for platform coins, paid through Heepay with the params it returns. */
        Observable<WechatResult> rechargeWechat(String userId, String amount);

        /** A WeChat order paid on a web page: its data is the page's address. */
        Observable<BaseResult> rechargeWechatWap(String userId, String amount);

        /**
         * The platform-coin balance, shown through setBalance.
         */
        Observable<BaseResult> getBalance(String userId);
    }
}
