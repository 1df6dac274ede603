/*
 * Fetches one page of the gifts a user has claimed from CommonService.
 */
package com.dalsalor.guardian.mvp.model;

import com.dalsalor.guardian.app.utils.AppHelper;
import com.dalsalor.guardian.mvp.contract.GiftContract;
import com.dalsalor.guardian.mvp.model.api.service.CommonService;
import com.dalsalor.guardian.mvp.model.entity.MyGiftResult;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;

import javax.inject.Inject;

import io.reactivex.Observable;

/**
 * The gift codes the user has claimed, a page at a time.
 */
public class MyGiftModel extends BaseModel implements GiftContract.MyGiftModel {

    @Inject
    public MyGiftModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public Observable<MyGiftResult> getMyGifts(String appUserId, String page) {
        // The user id and page come first, then the channel id read from AppHelper, then "1".
        return mRepositoryManager.obtainRetrofitService(CommonService.class)
                .myGameGift(appUserId, page, AppHelper.getChannelId() + "", "1");
    }
}
