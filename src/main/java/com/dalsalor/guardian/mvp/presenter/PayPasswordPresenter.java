/*
 * Validates and submits a new payment password. changePayPassword checks the user id and both
 * entries locally, encrypts the password with RSA and sends it through the model. On a code 0
 * reply, the cached user record is marked as having a payment password and saved through SpUtils
 * under the key "user" before the view is told of success.
 */
package com.dalsalor.guardian.mvp.presenter;

import android.app.Application;
import android.text.TextUtils;

import com.dalsalor.common.db.entity.UserDataBean;
import com.dalsalor.common.utils.Rsa;
import com.dalsalor.common.utils.SpUtils;
import com.dalsalor.guardian.app.GuardianApplication;
import com.dalsalor.guardian.app.utils.AppHelper;
import com.dalsalor.guardian.mvp.contract.PayPasswordContract;
import com.dalsalor.guardian.mvp.model.entity.BaseResult;
import com.jess.arms.integration.AppManager;
import com.jess.arms.mvp.BasePresenter;
import com.jess.arms.widget.imageloader.ImageLoader;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * The injected fields mirror those of the other presenters and are cleared in onDestroy.
 */
public class PayPasswordPresenter extends BasePresenter<PayPasswordContract.PayPasswordModel, PayPasswordContract.PayPasswordView> {
    private RxErrorHandler mErrorHandler;
    private AppManager mAppManager;
    private ImageLoader mImageLoader;
    private Application mApplication;

    @Inject
    public PayPasswordPresenter(PayPasswordContract.PayPasswordModel model, PayPasswordContract.PayPasswordView rootView, RxErrorHandler handler, Application application, ImageLoader imageLoader, AppManager appManager) {
        super(model, rootView);
        this.mErrorHandler = handler;
        this.mApplication = application;
        this.mImageLoader = imageLoader;
        this.mAppManager = appManager;
    }

    /**
     * The checks run in order and stop at the first failure: empty user id, password shorter than
     * 6 characters, confirmation shorter than 6, then a mismatch. For example, "12345" fails at
     * the length check even when both entries match. Only the lower bound of 6 is checked here.
     */
    public void changePayPassword(String userId, String password, String confirmPassword) {
        if(TextUtils.isEmpty(userId)){
            mRootView.showError("获取用户ID失败");
            return;
        }
        if (TextUtils.isEmpty(password) || password.length() < 6) {
            mRootView.showError("请输入6-16位密码");
            return;
        }
        if (TextUtils.isEmpty(confirmPassword) || confirmPassword.length() < 6) {
            mRootView.showError("请再次输入6-16位密码");
            return;
        }
        // Reached only when both strings are non-empty, so equals is never called on null.
        if (!password.equals(confirmPassword)) {
            mRootView.showError("请确认输入的密码一致");
            return;
        }
        // the password is sent RSA-encrypted with the server's public key
        mModel.changePayPassword(userId, Rsa.encrypt(password, "MIGfMA0GCSdEHFh7SVQUBKWZP6MNWFMJsPNAiAW4FBdio24WXPN79vVGKShtQALU\nQTRwjQkK6sHntyX/kNrBIrO93xYQZP+udKFOlSabsWvz9hltQsf32vu2aYb/KJ4b\nwbB7/AqVrSTHg2r8bR1KnoNwX7equre2JK0lw4HVCWzgqddl+IjvLRDImNp22c89\nFw4lITMz2iH+QdjbEEZSODBL"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResult>() {
                    @Override
                    public void accept(BaseResult result) throws Exception {
                        // Paypwd is set to "1" on the cached user and the whole record is written
                        // back, so later reads of the stored user see the flag. If no user is
                        // cached, neither the save nor showSuccess happens.
                        if (result.getCode() == 0) {
                            UserDataBean userDataBean = GuardianApplication.getUserInfo();
                            if (userDataBean != null) {
                                userDataBean.setPaypwd("1");
                                SpUtils.putString(AppHelper.getApplication(), "user", userDataBean.toString());
                                mRootView.showSuccess();
                            }
                        } else {
                            // Server rejections go through showMessage with the server text, while
                            // local validation and transport failures use showError.
                            mRootView.showMessage(result.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        if (mRootView != null) {
                            mRootView.showError("网络异常");
                        }
                    }
                });
    }

    /**
     * Runs the base cleanup, then clears the injected references.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.mErrorHandler = null;
        this.mAppManager = null;
        this.mImageLoader = null;
        this.mApplication = null;
    }
}
