/*
 * Backs the home screen. The banner header, feed pages, award popup and recently paid games come
 * from CommonService. submitForm reuses the inherited VipScreenshotModel upload. The class holds
 * no fields, so each request depends only on its arguments and the app-wide values it reads.
 */
package com.dalsalor.guardian.mvp.model;

import com.dalsalor.common.utils.AppParamsUtils;
import com.dalsalor.common.utils.Constant;
import com.dalsalor.guardian.mvp.contract.HomeContract;
import com.dalsalor.guardian.mvp.model.api.service.CommonService;
import com.dalsalor.guardian.mvp.model.entity.BaseResult;
import com.dalsalor.guardian.mvp.model.entity.HomeDataResult;
import com.dalsalor.guardian.mvp.model.entity.HomeHeaderResult;
import com.dalsalor.guardian.mvp.model.entity.RecentPayGame;
import com.dalsalor.guardian.mvp.model.entity.UserAwardResult;
import com.jess.arms.integration.IRepositoryManager;

import java.util.List;

import javax.inject.Inject;

import io.reactivex.Observable;

/**
 * The home feed on CommonService.
 */
public class HomeModel extends VipScreenshotModel implements HomeContract.HomeModel {

    @Inject
    public HomeModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    private CommonService service() {
        return mRepositoryManager.obtainRetrofitService(CommonService.class);
    }

    @Override
    public Observable<HomeHeaderResult> getHomeHeader(String cid) {
        // Here "1" comes first and the channel id second, the reverse of most calls in these
        // models.
        return service().homepageBannerImg("1", cid);
    }

    @Override
    public Observable<HomeDataResult> getHomeData(String type, String cid, String page, boolean refresh) {
        // The type, channel and page select which slice of the feed comes back, with "1" again in
        // the leading slot.
        return service().homepageList("1", type, cid, page);
    }

    /** The share of an award goes as the user centre's does: a VIP request whose game id is "0", with the award's message. */
    @Override
    public Observable<BaseResult> submitForm(String os, String uid, String cid, String type, String title, String content,
                                             List<String> paths, String gameId, String qq) {
        // The channel id goes before the user id, the reverse of this method's parameter order.
        // Sub-channel and version code come from Constant and the phone from AppParamsUtils, not
        // from the caller.
        return submitScreenshot(os, cid, uid, gameId, content, paths, Constant.subChannelId + "", Constant.versionCode + "",
                AppParamsUtils.getPhone());
    }

    @Override
    public Observable<UserAwardResult> getUserAward(String cid, String os, String uid) {
        // The os value comes from the caller here instead of being fixed to "1".
        return service().showRedPacket(cid, os, uid);
    }

    @Override
    public Observable<RecentPayGame> getRecentPayGame(String uid, String cid, String gameArr, String imei) {
        return service().getRecentPayGames(uid, cid, "1", gameArr, imei);
    }
}
