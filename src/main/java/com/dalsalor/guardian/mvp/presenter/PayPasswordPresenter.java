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
import com.jess.arms.widget.imageloader.ImageLoader;

/**
 * Presenter that validates and submits a new payment password for a user.
 */
public class PayPasswordPresenter extends com.jess.arms.d.b_2<PayPasswordContract.PayPasswordModel, PayPasswordContract.PayPasswordView> {
    private me.jessyan.rxerrorhandler.a.a_2 mErrorHandler;
    private com.jess.arms.c.c mAppManager;
    private ImageLoader mImageLoader;
    private Application mApplication;

    public PayPasswordPresenter(PayPasswordContract.PayPasswordModel model, PayPasswordContract.PayPasswordView rootView, me.jessyan.rxerrorhandler.a.a_2 handler, Application application, ImageLoader imageLoader, com.jess.arms.c.c appManager) {
        super(model, rootView);
        this.mErrorHandler = handler;
        this.mApplication = application;
        this.mImageLoader = imageLoader;
        this.mAppManager = appManager;
    }

    public void changePayPassword(String userId, String password, String confirmPassword) {
        if(TextUtils.isEmpty(userId)){
            d.showError("获取用户ID失败");
            return;
        }
        // Only the 6-character lower bound is enforced here; the 16-character upper bound in the
        // message is not checked.
        if (TextUtils.isEmpty(password) || password.length() < 6) {
            d.showError("请输入6-16位密码");
            return;
        }
        if (TextUtils.isEmpty(confirmPassword) || confirmPassword.length() < 6) {
            d.showError("请再次输入6-16位密码");
            return;
        }
        // Compared after the length checks, so a mismatch is reported only once both entries are
        // long enough.
        if (!password.equals(confirmPassword)) {
            d.showError("请确认输入的密码一致");
            return;
        }
        // the password is sent RSA-encrypted with the server's public key
        c_3.changePayPassword(userId, Rsa.encrypt(password, "MIGfMA0GCSoFPRc4SDDGXNYMP8FSXPCNwZHMuSI5XYzzr76PLKE25wGUSFdeGLNL\nMREznSnA1jOrlkC/dPyDWpH33vRUNU+htEGNlUbgmLgi1iiqKzc49nr1wQm/GD8k\niuN8/GqAaGWNp4x9nP7UznFpL8hnega5YP8to7IPLLmoovvc+FuxKCKCpWf21f18\nIl8jGCXw1kY+FeloZGUXRTKA"))
                .subscribeOn(io.reactivex.e.a_2.b())
                .observeOn(io.reactivex.a.b.a_2.a())
                .subscribe(new io.reactivex.b.f() {
                    @Override
                    public void accept(Object o) throws Exception {
                        BaseResult result = (BaseResult) o;
                        // On success the cached user is marked as having a payment password and
                        // written back under "user", so later screens see it without a reload.
                        if (result.getCode() == 0) {
                            UserDataBean userDataBean = GuardianApplication.getUserData();
                            // If no user is cached, success is not reported to the view at all.
                            if (userDataBean != null) {
                                userDataBean.setPaypwd("1");
                                SpUtils.putString(AppHelper.getApplication(), "user", userDataBean.toString());
                                d.showSuccess();
                            }
                        } else {
                            // Server-side rejections go through showMessage rather than showError.
                            d.showMessage(result.getMsg());
                        }
                    }
                }, new io.reactivex.b.f() {
                    @Override
                    public void accept(Object o) throws Exception {
                        Throwable throwable = (Throwable) o;
                        throwable.printStackTrace();
                        if (d != null) {
                            d.showError("网络异常");
                        }
                    }
                });
    }

    @Override
    public void a() {
        super.a();
        this.mErrorHandler = null;
        this.mAppManager = null;
        this.mImageLoader = null;
        this.mApplication = null;
    }
}
