/*
 * Checks the phone and the password in order and stops at the first failure with its own message;
 * only then is the login request sent. The password is encrypted with PUBLIC_KEY before it is
 * sent, while the phone and imei go as given. On code 0 the user data is stored, posted on the
 * event bus and then shown. Any other code or a thrown error shows an error on the view.
 */
package com.dalsalor.guardian.mvp.presenter;

import android.text.TextUtils;

import com.dalsalor.common.utils.Rsa;
import com.dalsalor.common.utils.SpUtils;
import com.dalsalor.guardian.app.utils.AppHelper;
import com.dalsalor.guardian.app.utils.ValidateUtils;
import com.dalsalor.guardian.mvp.contract.LoginContract;
import com.dalsalor.guardian.mvp.model.entity.LoginResult;
import com.jess.arms.mvp.BasePresenter;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.simple.eventbus.EventBus;

/**
 * Logs in with phone and password; the password goes RSA-encrypted with the server's public key.
 */
public class LoginPresenter extends BasePresenter<LoginContract.LoginModel, LoginContract.LoginView> {
    /**
     * Passed with each password to Rsa.encrypt in login. The text keeps its embedded line breaks.
     */
    public static final String PUBLIC_KEY = "MIGfMA0GCSoFPRc4SDDGXNYMP8FSXPCNwZHMuSI5XYzzr76PLKE25wGUSFdeGLNL\nMREznSnA1jOrlkC/dPyDWpH33vRUNU+htEGNlUbgmLgi1iiqKzc49nr1wQm/GD8k\niuN8/GqAaGWNp4x9nP7UznFpL8hnega5YP8to7IPLLmoovvc+FuxKCKCpWf21f18\nIl8jGCXw1kY+FeloZGUXRTKA";

    @Inject
    public LoginPresenter(LoginContract.LoginModel model, LoginContract.LoginView rootView) {
        super(model, rootView);
    }

    public void login(String phone, String password, String imei) {
        if (TextUtils.isEmpty(phone)) {
            mRootView.showError("电话号码不能为空");
            return;
        }
        // The format check comes after the empty check, so an empty phone gets its own message.
        if (!ValidateUtils.isPhoneNumber(phone)) {
            mRootView.showError("非法号码，请重新输入");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            mRootView.showError("密码不能为空");
            return;
        }
        mModel.userLogin(phone, Rsa.encrypt(password, PUBLIC_KEY), imei)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LoginResult>() {
                    @Override
                    public void accept(LoginResult result) throws Exception {
                        if (result.getCode() == 0) {
                            // Stored under "user" as the text form of the data, before the event
                            // is posted and before the view is told.
                            SpUtils.putString(AppHelper.getApplication(), "user", result.getData().toString());
                            // Only subscribers registered for the "login_result_data" tag receive
                            // the logged-in user's data.
                            EventBus.getDefault().post(result.getData(), "login_result_data");
                            mRootView.showLoginResult(result);
                        } else {
                            mRootView.showError(result.getMsg());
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
}
