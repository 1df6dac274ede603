/*
 * Creates platform-coin recharge orders for the signed-in user and hands each result to the view
 * for its payment route: a payload for startAlipay, a payload for payWithHeepay from the WeChat
 * order, or a payment page opened in WebFullActivity. It also refreshes the balance. Every request
 * reads the user id at call time, runs on the io scheduler and reports on the main thread. A
 * non-zero code shows the server's message, and every network failure goes to a fresh NetworkError
 * handler. The balance refresh also writes the updated user back to SpUtils under the "user" key.
 */
package com.dalsalor.guardian.mvp.presenter;

import android.content.Intent;

import com.dalsalor.common.db.entity.UserDataBean;
import com.dalsalor.common.utils.SpUtils;
import com.dalsalor.guardian.app.GuardianApplication;
import com.dalsalor.guardian.app.utils.AppHelper;
import com.dalsalor.guardian.mvp.contract.PtbPayContract;
import com.dalsalor.guardian.mvp.model.entity.BaseResult;
import com.dalsalor.guardian.mvp.model.entity.WechatResult;
import com.dalsalor.guardian.mvp.ui.activity.WebFullActivity;
import com.jess.arms.mvp.BasePresenter;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Orders platform coins for the signed-in user and hands each order to its payment channel.
 */
public class PtbPayPresenter extends BasePresenter<PtbPayContract.PtbPayModel, PtbPayContract.PtbPayView> {

    @Inject
    public PtbPayPresenter(PtbPayContract.PtbPayModel model, PtbPayContract.PtbPayView rootView) {
        super(model, rootView);
    }

    /**
     * money is passed to the model unchanged. On code 0 the order's data string goes straight to
     * startAlipay.
     */
    public void requestAlipay(String money) {
        mModel.recharge(userId(), money)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResult>() {
                    @Override
                    public void accept(BaseResult result) throws Exception {
                        if (result.getCode() == 0) {
                            mRootView.startAlipay(result.getData());
                        } else {
                            mRootView.showError(result.getMsg());
                        }
                    }
                }, new NetworkError());
    }

    /**
     * This order answers with a WechatResult rather than a BaseResult. On code 0 its data is
     * handed to payWithHeepay.
     */
    public void requestWechatPay(String money) {
        mModel.rechargeWechat(userId(), money)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<WechatResult>() {
                    @Override
                    public void accept(WechatResult result) throws Exception {
                        if (result.getCode() == 0) {
                            mRootView.payWithHeepay(result.getData());
                        } else {
                            mRootView.showError(result.getMsg());
                        }
                    }
                }, new NetworkError());
    }

    /** WeChat on the payment page whose address the order returns. */
    public void requestSecondWechatPay(String money) {
        mModel.rechargeWechatWap(userId(), money)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResult>() {
                    @Override
                    public void accept(BaseResult result) throws Exception {
                        if (result.getCode() == 0) {
                            // The intent is built on the application context from AppHelper and
                            // carries the returned address under the "url" extra. The view's
                            // launchActivity starts it.
                            Intent intent = new Intent(AppHelper.getApplication(), WebFullActivity.class);
                            intent.putExtra("url", result.getData());
                            mRootView.launchActivity(intent);
                        } else {
                            mRootView.showError(result.getMsg());
                        }
                    }
                }, new NetworkError());
    }

    /** Reloads the balance, keeps it in the stored user and shows it. */
    public void refreshBalance() {
        mModel.getBalance(userId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResult>() {
                    @Override
                    public void accept(BaseResult result) throws Exception {
                        if (result.getCode() == 0) {
                            // The balance is written into the user returned by getUserInfo(), and
                            // then that whole user is saved through its toString() under "user",
                            // so the stored copy matches. If getUserInfo() returns null at this
                            // point, storing is skipped and only the view is updated.
                            UserDataBean userDataBean = GuardianApplication.getUserInfo();
                            if (userDataBean != null) {
                                userDataBean.setBalance(result.getData());
                                SpUtils.putString(AppHelper.getApplication(), "user", userDataBean.toString());
                            }
                            mRootView.setBalance(result.getData());
                        } else {
                            mRootView.showError(result.getMsg());
                        }
                    }
                }, new NetworkError());
    }

    /**
     * The requests expect a signed-in user: the id is read from getUserInfo() at the moment each
     * request is made, not cached.
     */
    private static String userId() {
        return GuardianApplication.getUserInfo().getId();
    }

    /**
     * Each subscription gets its own instance. As an inner class it reads the presenter's
     * mRootView, which it checks for null before showing the fixed message.
     */
    private class NetworkError implements Consumer<Throwable> {
        @Override
        public void accept(Throwable throwable) throws Exception {
            throwable.printStackTrace();
            if (mRootView != null) {
                mRootView.showError("网络异常");
            }
        }
    }
}
