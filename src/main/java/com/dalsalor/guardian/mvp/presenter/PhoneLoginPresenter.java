package com.dalsalor.guardian.mvp.presenter;

import android.app.Application;
import android.text.TextUtils;

import com.dalsalor.common.utils.Constant;
import com.dalsalor.common.utils.LogUtils;
import com.dalsalor.common.utils.Rsa;
import com.dalsalor.common.utils.SpUtils;
import com.dalsalor.guardian.app.utils.AppHelper;
import com.dalsalor.guardian.app.utils.ValidateUtils;
import com.dalsalor.guardian.mvp.contract.LoginContract;
import com.dalsalor.guardian.mvp.model.entity.BaseResult;
import com.dalsalor.guardian.mvp.model.entity.LoginResult;
import com.jess.arms.integration.AppManager;
import com.jess.arms.mvp.BasePresenter;
import com.jess.arms.widget.imageloader.ImageLoader;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import org.simple.eventbus.EventBus;

import javax.inject.Inject;

public class PhoneLoginPresenter extends BasePresenter<LoginContract.LoginModel, LoginContract.LoginView> {
    private RxErrorHandler errorHandler;
    private Application application;
    private ImageLoader imageLoader;
    private AppManager appManager;

    @Inject
    public PhoneLoginPresenter(LoginContract.LoginModel model, LoginContract.LoginView rootView
            , RxErrorHandler errorHandler, Application application, ImageLoader imageLoader, AppManager appManager) {
        super(model, rootView);
        this.errorHandler = errorHandler;
        this.application = application;
        this.imageLoader = imageLoader;
        this.appManager = appManager;
    }

    public void sendVerifyCode(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            mRootView.showMessage("电话号码不能为空");
            return;
        }
        if (!ValidateUtils.isPhoneNumber(phoneNumber)) {
            mRootView.showMessage("非法号码，请重新输入");
            return;
        }

        mModel.submitRequest(phoneNumber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResult>() {
                    @Override
                    public void accept(BaseResult result) throws Exception {
                        if (result.getCode() == 0) {
                            mRootView.showLoading();
                            mRootView.showMessage("发送验证码成功");
                        } else {
                            mRootView.showMessage(result.getData());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        if (null != mRootView) {
                            mRootView.showMessage("网络异常");
                        }
                    }
                });

    }

    public void login(String phoneNumber, String deviceId, String password, String verifyCode, String inviteParent) {
        if (TextUtils.isEmpty(phoneNumber)) {
            mRootView.showMessage("电话号码不能为空");
            return;
        }
        if (!ValidateUtils.isPhoneNumber(phoneNumber)) {
            mRootView.showMessage("非法号码，请重新输入");
            return;
        }
        if (!ValidateUtils.isValidPassword(password)) {
            mRootView.showMessage("密码只能是6-16位的字符、数字和下划线");
            return;
        }

        if (TextUtils.isEmpty(verifyCode)) {
            mRootView.showMessage("验证码不能为空");
            return;
        }
        if (Constant.subChannelId <= 0) {
            LogUtils.getInstance();
            LogUtils.e("xxx", "再次获取subid");
            AppHelper.loadSubChannelId();
        }
        if (TextUtils.isEmpty(deviceId) || deviceId.equals("-1")) {
            deviceId = AppHelper.getChannelId(application) + "";
        }
        if (TextUtils.isEmpty(deviceId) || deviceId.equals("-1")) {
            mRootView.showMessage("请退出APP重新进入");
            return;
        }

        mModel.login(phoneNumber, deviceId, Rsa.encrypt(password, "" +
                "" +
                "" +
                ""), verifyCode, Constant.subChannelId + "", inviteParent)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LoginResult>() {
                    @Override
                    public void accept(LoginResult result) throws Exception {
                        if (result.getCode() == 0) {
                            SpUtils.putString(AppHelper.getApplication(), "user", result.getData().toString());
                            EventBus.getDefault().post(result.getData(), "login_result_data");
                            EventBus.getDefault().post("", "upload_install_games");
                            EventBus.getDefault().post("post all game", "post_all_download_record");
                            mRootView.showLoginResult(result);
                        } else {
                            mRootView.showMessage(result.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        if (null != mRootView) {
                            mRootView.showMessage("网络异常");
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.errorHandler = null;
        this.appManager = null;
        this.imageLoader = null;
        this.application = null;
    }
}
