/*
 * Handles the withdrawal screen. withdraw checks the login and that the amount, account, name and
 * safe password are all non-empty, then submits them with three identifiers from the cached user.
 * loadBalance fetches the balance and stores it back into the cached user before showing it. Both
 * requests run on io and report on the main thread, where code 0 means success.
 */
package com.dalsalor.guardian.mvp.presenter;

import android.app.Application;
import android.text.TextUtils;

import com.dalsalor.common.db.entity.UserDataBean;
import com.dalsalor.common.utils.SpUtils;
import com.dalsalor.guardian.app.GuardianApplication;
import com.dalsalor.guardian.app.utils.AppHelper;
import com.dalsalor.guardian.mvp.contract.WithdrawalsContract;
import com.dalsalor.guardian.mvp.model.entity.BaseResult;
import com.jess.arms.integration.AppManager;
import com.jess.arms.mvp.BasePresenter;
import com.jess.arms.widget.imageloader.ImageLoader;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import javax.inject.Inject;

public class WithdrawPresenter extends BasePresenter<WithdrawalsContract.WithdrawalsModel, WithdrawalsContract.WithdrawalsView> {
    /**
     * These four are injected with the model and view and are released in onDestroy.
     */
    private RxErrorHandler errorHandler;
    private Application application;
    private ImageLoader imageLoader;
    private AppManager appManager;

    @Inject
    public WithdrawPresenter(WithdrawalsContract.WithdrawalsModel model, WithdrawalsContract.WithdrawalsView rootView, RxErrorHandler errorHandler, Application application, ImageLoader imageLoader, AppManager appManager) {
        super(model, rootView);
        this.errorHandler = errorHandler;
        this.application = application;
        this.imageLoader = imageLoader;
        this.appManager = appManager;
    }

    //提交提现
    public void withdraw (String money, String account, String name, String safePwd) {
        // Fields are checked in order, and the first empty one is reported through showError, as
        // every message in withdraw is. The amount is only tested for emptiness and goes to the
        // model as the entered string, so "0" passes this check.
        if(!GuardianApplication.isLoggedIn()){
            mRootView.showError("请先登录");
            return;
        }

        if(TextUtils.isEmpty(money)){
            mRootView.showError("金额不能为空");
            return;
        }

        if(TextUtils.isEmpty(account)){
            mRootView.showError("支付宝账号不能为空");
            return;
        }

        if(TextUtils.isEmpty(name)){
            mRootView.showError("姓名不能为空");
            return;
        }

        if(TextUtils.isEmpty(safePwd)){
            mRootView.showError("安全密码不能为空");
            return;
        }

        // Logged in is taken to mean getUserInfo() is non-null; three identifiers from it (userid,
        // phone and id) go with the request.
        UserDataBean userDataBean = GuardianApplication.getUserInfo();
        mModel.submitWithdraw(userDataBean.getUserid(),userDataBean.getPhone(),userDataBean.getId(),money,account,name,safePwd)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<BaseResult>() {
                @Override
                public void accept(BaseResult result) throws Exception {
                    if(result.getCode() == 0){
                        // showWithdrawSuccess takes no arguments, so the data field of a
                        // successful result is not passed to the view.
                        mRootView.showWithdrawSuccess();
                    }else{
                        mRootView.showError(result.getMsg());
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    throwable.printStackTrace();
                    // The view is checked because the presenter may have been torn down before the
                    // failure arrives.
                    if(mRootView != null){
                        mRootView.showError("网络异常");
                    }
                }
            });
    }

    /**
     * 获取余额
     */
    public void loadBalance(){
        // There is no login check here, so a cached user must exist. A non-zero code goes through
        // showMessage, while a network failure goes through showError.
        String id = GuardianApplication.getUserInfo().getId();
        mModel.getBalance(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<BaseResult>() {
                @Override
                public void accept(BaseResult result) throws Exception {
                    if(result.getCode() == 0){
                        // The user is fetched again and null-checked at response time. Its balance
                        // is set in memory and then the whole user is saved as a string under the
                        // "user" key, so the stored copy matches.
                        UserDataBean userDataBean = GuardianApplication.getUserInfo();
                        if (userDataBean != null) {
                            userDataBean.setBalance(result.getData());
                            SpUtils.putString(AppHelper.getApplication(),"user",userDataBean.toString());
                        }
                        mRootView.showBalance(result.getData());
                    }else{
                        mRootView.showMessage(result.getMsg());
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    throwable.printStackTrace();
                    if(mRootView != null){
                        mRootView.showError("网络异常");
                    }
                }
            });
    }

    @Override
    public void onDestroy() {
        // super.onDestroy runs first, then the injected references are dropped.
        super.onDestroy();
        this.errorHandler = null;
        this.appManager = null;
        this.imageLoader = null;
        this.application = null;
    }
}
