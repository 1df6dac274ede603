package com.dalsalor.guardian.mvp.contract;

import com.dalsalor.guardian.mvp.model.entity.BaseResult;
import com.dalsalor.guardian.mvp.model.entity.LoginResult;
import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;

import io.reactivex.Observable;

/**
 * Password login and registration by phone code both end in a LoginResult.
 */
public interface LoginContract {

    interface LoginView extends IView {
        void showLoginResult(LoginResult result);

        void showError(String message);
    }

    interface LoginModel extends IModel {
        /**
         * Logs in with account and password; imei is the device's.
         */
        Observable<LoginResult> userLogin(String account, String password, String imei);

        /** Sends a registration code to the phone. */
        Observable<BaseResult> submitRequest(String phone);

        /** Registers the phone with the code it received, which also logs in. */
        Observable<LoginResult> login(String phone, String cid, String password, String code, String subcid, String imei);
    }
}
