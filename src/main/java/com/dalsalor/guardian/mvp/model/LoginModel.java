/*
 * Handles account sign-in and phone registration through CommonService. userLogin checks an
 * account and password. submitRequest asks for a verification code of the register type. login
 * posts to the register endpoint with the code and sub-channel supplied by the caller.
 */
package com.dalsalor.guardian.mvp.model;

import com.dalsalor.guardian.app.utils.AppHelper;
import com.dalsalor.guardian.mvp.contract.LoginContract;
import com.dalsalor.guardian.mvp.model.api.service.CommonService;
import com.dalsalor.guardian.mvp.model.entity.BaseResult;
import com.dalsalor.guardian.mvp.model.entity.LoginResult;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;

import javax.inject.Inject;

import io.reactivex.Observable;

public class LoginModel extends BaseModel implements LoginContract.LoginModel {
    /** The verification-code type of a registration. */
    private static final String CODE_TYPE_REGISTER = "1";

    @Inject
    public LoginModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public Observable<LoginResult> userLogin(String account, String password, String imei) {
        // The channel id comes from AppHelper, while the imei is passed through as given.
        return mRepositoryManager.obtainRetrofitService(CommonService.class)
                .userLogin(account, password, AppHelper.getChannelId() + "", "1", imei);
    }

    @Override
    public Observable<BaseResult> submitRequest(String phone) {
        // Only the phone is variable; the code type is fixed, so this always requests a
        // registration code.
        return mRepositoryManager.obtainRetrofitService(CommonService.class)
                .getVerifyCode(phone, CODE_TYPE_REGISTER, AppHelper.getChannelId() + "", "1");
    }

    @Override
    public Observable<LoginResult> login(String phone, String cid, String password, String code, String subcid, String imei) {
        // Unlike the other two methods, the channel id here is the caller's cid. An empty string
        // is sent in the slot after "1", before the imei.
        return mRepositoryManager.obtainRetrofitService(CommonService.class)
                .register(phone, cid, password, code, subcid, "1", "", imei);
    }
}
