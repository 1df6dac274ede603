/*
 * A view that shows the balance, a success or an error, and a model that submits a withdrawal and
 * fetches the balance.
 */
package com.dalsalor.guardian.mvp.contract;

import com.dalsalor.guardian.mvp.model.entity.BaseResult;
import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;

import io.reactivex.Observable;

public interface WithdrawalsContract {

    interface WithdrawalsView extends IView {
        void showWithdrawSuccess();

        void showBalance(String balance);

        void showError(String message);
    }

    interface WithdrawalsModel extends IModel {
        /**
         * The amount goes as a string, and userid, id and the pay password all go in this one
         * call.
         */
        Observable<BaseResult> submitWithdraw(String userid, String phone, String id, String money, String account, String name, String payPwd);

        Observable<BaseResult> getBalance(String id);
    }
}
