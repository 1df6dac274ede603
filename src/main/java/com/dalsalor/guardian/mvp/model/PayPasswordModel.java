/*
 * Sets a user's payment password through CommonService, tagged with the channel id from AppHelper.
 */
package com.dalsalor.guardian.mvp.model;

import com.dalsalor.guardian.app.utils.AppHelper;
import com.dalsalor.guardian.mvp.contract.PayPasswordContract;
import com.dalsalor.guardian.mvp.model.api.service.CommonService;
import com.dalsalor.guardian.mvp.model.entity.BaseResult;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;

import javax.inject.Inject;

import io.reactivex.Observable;

public class PayPasswordModel extends BaseModel implements PayPasswordContract.PayPasswordModel {

    @Inject
    public PayPasswordModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public Observable<BaseResult> changePayPassword(String userId, String password) {
        // The password goes to the service exactly as the caller gives it; this class does no
        // hashing or checks.
        return mRepositoryManager.obtainRetrofitService(CommonService.class)
                .setUserPaypwd(userId, password, AppHelper.getChannelId() + "", "1");
    }
}
