/*
 * Fetches one page of a game's VIP data for a platform through CommonService, with the constant
 * "1" and the channel id placed before the caller's arguments.
 */
package com.dalsalor.guardian.mvp.model;

import com.dalsalor.guardian.app.utils.AppHelper;
import com.dalsalor.guardian.mvp.contract.GameDetailContract;
import com.dalsalor.guardian.mvp.model.api.service.CommonService;
import com.dalsalor.guardian.mvp.model.entity.VipResult;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;

import javax.inject.Inject;

import io.reactivex.Observable;

public class GameDetailModel extends BaseModel implements GameDetailContract.GameDetailModel {

    @Inject
    public GameDetailModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public Observable<VipResult> getVip(String gameId, String page, String platformId) {
        // The page goes as a string, and the Observable is returned as the service gives it.
        return mRepositoryManager.obtainRetrofitService(CommonService.class)
                .getVip("1", AppHelper.getChannelId() + "", gameId, page, platformId);
    }
}
