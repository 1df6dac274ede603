/*
 * Changes the pay password in two requests: first a verification code requested for the phone,
 * then the edit carrying that code.
 */
package com.dalsalor.guardian.mvp.model;

import com.dalsalor.guardian.app.utils.AppHelper;
import com.dalsalor.guardian.mvp.model.api.service.CommonService;
import com.dalsalor.guardian.mvp.model.entity.BaseResult;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;

import javax.inject.Inject;

import io.reactivex.Observable;

public class ChangePayPwdModel extends BaseModel {
    /** The verification-code type of a pay password change. */
    private static final String CODE_TYPE_PAY_PASSWORD = "3";

    @Inject
    public ChangePayPwdModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    public Observable<BaseResult> getVerifyCode(String phone) {
        // Same endpoint as the password reset's code request, told apart only by the type, "3"
        // here against "2" there; the channel id and "1" follow.
        return mRepositoryManager.obtainRetrofitService(CommonService.class)
                .getVerifyCode(phone, CODE_TYPE_PAY_PASSWORD, AppHelper.getChannelId() + "", "1");
    }

    public Observable<BaseResult> changePayPwd(String userId, String payPwd, String phone, String code) {
        // The code argument is the one obtained through getVerifyCode.
        return mRepositoryManager.obtainRetrofitService(CommonService.class)
                .userPaypwdEdit(userId, payPwd, phone, code, AppHelper.getChannelId() + "", "1");
    }
}
