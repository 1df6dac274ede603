/*
 * Resets a forgotten password in two requests: first a verification code for the phone, then the
 * reset carrying the phone, the new password and that code.
 */
package com.dalsalor.guardian.mvp.model;

import com.dalsalor.guardian.app.utils.AppHelper;
import com.dalsalor.guardian.mvp.model.api.service.CommonService;
import com.dalsalor.guardian.mvp.model.entity.BaseResult;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;

import javax.inject.Inject;

import io.reactivex.Observable;

public class ForgetPwdModel extends BaseModel {
    /** The verification-code type of a password reset. */
    private static final String CODE_TYPE_RESET = "2";

    @Inject
    public ForgetPwdModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    public Observable<BaseResult> getVerifyCode(String phone) {
        // Code type "2" tells this apart from the pay-password change, which uses "3" on the same
        // endpoint.
        return mRepositoryManager.obtainRetrofitService(CommonService.class)
                .getVerifyCode(phone, CODE_TYPE_RESET, AppHelper.getChannelId() + "", "1");
    }

    public Observable<BaseResult> resetPassword(String phone, String password, String code) {
        // The channel id leads here, unlike getVerifyCode, where the phone comes first.
        return mRepositoryManager.obtainRetrofitService(CommonService.class)
                .resetPassword(AppHelper.getChannelId() + "", phone, password, code, "1");
    }
}
