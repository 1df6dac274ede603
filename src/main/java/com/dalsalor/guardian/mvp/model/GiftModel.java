/*
 * Lists a game's gifts for a user and claims one gift. Both requests go through CommonService with
 * the channel id read from AppHelper.
 */
package com.dalsalor.guardian.mvp.model;

import com.dalsalor.guardian.app.utils.AppHelper;
import com.dalsalor.guardian.mvp.contract.GiftContract;
import com.dalsalor.guardian.mvp.model.api.service.CommonService;
import com.dalsalor.guardian.mvp.model.entity.BaseMesgResult;
import com.dalsalor.guardian.mvp.model.entity.GiftResult;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;

import javax.inject.Inject;

import io.reactivex.Observable;

public class GiftModel extends BaseModel implements GiftContract.GiftModel {

    @Inject
    public GiftModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public Observable<GiftResult> getGifts(String gameId, String appUserId) {
        return service().gameGiftList(AppHelper.getChannelId() + "", gameId, appUserId, "1");
    }

    @Override
    public Observable<BaseMesgResult> receiveGift(String appUserId, String giftId, String sign) {
        // The caller supplies the sign string, and this method does not compute it. The argument
        // order here (user, gift, channel, "1", sign) differs from getGifts, so keep it when
        // editing.
        return service().getGameGift(appUserId, giftId, AppHelper.getChannelId() + "", "1", sign);
    }

    private CommonService service() {
        return mRepositoryManager.obtainRetrofitService(CommonService.class);
    }
}
