/*
 * Sends a new nickname for a user to CommonService, with the channel id from AppHelper. The reply
 * is a plain BaseResult.
 */
package com.dalsalor.guardian.mvp.model;

import com.dalsalor.guardian.app.utils.AppHelper;
import com.dalsalor.guardian.mvp.contract.NickNameContract;
import com.dalsalor.guardian.mvp.model.api.service.CommonService;
import com.dalsalor.guardian.mvp.model.entity.BaseResult;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;

import javax.inject.Inject;

import io.reactivex.Observable;

public class NickNameModel extends BaseModel implements NickNameContract.NickNameModel {

    @Inject
    public NickNameModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public Observable<BaseResult> updateNickName(String userId, String nickName) {
        // The nickname is passed unchanged; this method does no length or content checks.
        return mRepositoryManager.obtainRetrofitService(CommonService.class)
                .appNicknameEdit(userId, nickName, AppHelper.getChannelId() + "", "1");
    }
}
