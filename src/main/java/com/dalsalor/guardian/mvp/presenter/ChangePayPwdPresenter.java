/*
 * Checks the input for a pay-password change in the calling code, shows the first failed check as
 * an error, and only then sends the change through the model. The verify-code request is separate
 * and starts the view's countdown on success. Both requests run on the io scheduler, answer on the
 * main thread, and share NetworkError for transport failures.
 */
package com.dalsalor.guardian.mvp.presenter;

import android.text.TextUtils;

import com.dalsalor.guardian.mvp.contract.ChangePayPwdView;
import com.dalsalor.guardian.mvp.model.ChangePayPwdModel;
import com.dalsalor.guardian.mvp.model.entity.BaseResult;
import com.jess.arms.mvp.BasePresenter;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Changes the pay password with a code sent to the user's phone.
 */
public class ChangePayPwdPresenter extends BasePresenter<ChangePayPwdModel, ChangePayPwdView> {

    @Inject
    public ChangePayPwdPresenter(ChangePayPwdModel model, ChangePayPwdView rootView) {
        super(model, rootView);
    }

    public void getVerifyCode(String phone) {
        // Only emptiness is checked here; the phone number's format is not validated.
        if (TextUtils.isEmpty(phone)) {
            mRootView.showError("电话号码不能为空");
            return;
        }
        mModel.getVerifyCode(phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResult>() {
                    @Override
                    public void accept(BaseResult result) throws Exception {
                        if (result.getCode() == 0) {
                            // The countdown starts only on code 0, so a rejected send leaves the
                            // button usable.
                            mRootView.startCountDown();
                        } else {
                            mRootView.showError(result.getMsg());
                        }
                    }
                }, new NetworkError());
    }

    /**
     * The checks run in order and stop at the first failure. phone is passed to the model without
     * its own check.
     */
    public void changePayPwd(String userId, String password, String confirmPassword, String phone, String code) {
        if (TextUtils.isEmpty(userId)) {
            mRootView.showError("获取用户ID失败");
            return;
        }
        // isEmpty also catches null before length() is called. Lengths 6 to 16 inclusive pass:
        // "12345" fails, and a 16-character password passes.
        if (TextUtils.isEmpty(password) || password.length() < 6 || password.length() > 16) {
            mRootView.showError("请输入6-16位密码");
            return;
        }
        // password is non-null by this point, so a null confirmPassword simply fails the equals
        // check.
        if (!password.equals(confirmPassword)) {
            mRootView.showError("请确认输入的密码一致");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            mRootView.showError("验证码不能为空");
            return;
        }
        mModel.changePayPwd(userId, password, phone, code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResult>() {
                    @Override
                    public void accept(BaseResult result) throws Exception {
                        if (result.getCode() == 0) {
                            mRootView.onChangePayPwdSuccess();
                        } else {
                            mRootView.showError(result.getMsg());
                        }
                    }
                }, new NetworkError());
    }

    /**
     * Shared by both requests. As an inner class it reads mRootView at failure time and skips the
     * view once it has detached.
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
