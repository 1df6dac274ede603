/*
 * Sends a verify code to a phone and resets the login password with that code. Both start with
 * checkPhone. A failed check is shown through showError and stops before any request is made.
 * Requests run on the io scheduler and answer on the main thread, and a shared NetworkError
 * handles transport failures.
 */
package com.dalsalor.guardian.mvp.presenter;

import android.text.TextUtils;

import com.dalsalor.guardian.app.utils.ValidateUtils;
import com.dalsalor.guardian.mvp.contract.ForgetPwdView;
import com.dalsalor.guardian.mvp.model.ForgetPwdModel;
import com.dalsalor.guardian.mvp.model.entity.BaseResult;
import com.jess.arms.mvp.BasePresenter;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Resets the login password with a code sent to the phone.
 */
public class ForgetPwdPresenter extends BasePresenter<ForgetPwdModel, ForgetPwdView> {

    @Inject
    public ForgetPwdPresenter(ForgetPwdModel model, ForgetPwdView rootView) {
        super(model, rootView);
    }

    public void getVerifyCode(String phone) {
        // checkPhone has already shown the reason when it returns false.
        if (!checkPhone(phone)) {
            return;
        }
        mModel.getVerifyCode(phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResult>() {
                    @Override
                    public void accept(BaseResult result) throws Exception {
                        if (result.getCode() == 0) {
                            // The countdown starts before the success message, and only on code 0.
                            mRootView.startCountDown();
                            mRootView.showMessage("发送验证码成功");
                        } else {
                            mRootView.showError(result.getMsg());
                        }
                    }
                }, new NetworkError());
    }

    public void resetPassword(String phone, String password, String code) {
        if (!checkPhone(phone)) {
            return;
        }
        // The password rule lives in ValidateUtils. Checks run in the order phone, password, then
        // code, and only the first failure is shown.
        if (!ValidateUtils.isValidPassword(password)) {
            mRootView.showError("密码只能是6-16位的字符、数字和下划线");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            mRootView.showError("验证码不能为空");
            return;
        }
        mModel.resetPassword(phone, password, code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResult>() {
                    @Override
                    public void accept(BaseResult result) throws Exception {
                        if (result.getCode() == 0) {
                            // After the success message the screen closes itself.
                            mRootView.showMessage("重置密码成功");
                            mRootView.killMyself();
                        } else {
                            mRootView.showError(result.getMsg());
                        }
                    }
                }, new NetworkError());
    }

    /**
     * Emptiness is checked first, so isPhoneNumber never sees an empty or null number. Each
     * failure shows its own message and returns false.
     */
    private boolean checkPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            mRootView.showError("电话号码不能为空");
            return false;
        }
        if (!ValidateUtils.isPhoneNumber(phone)) {
            mRootView.showError("非法号码，请重新输入");
            return false;
        }
        return true;
    }

    /**
     * As an inner class it reads mRootView when a request fails and does nothing once the view has
     * detached.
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
