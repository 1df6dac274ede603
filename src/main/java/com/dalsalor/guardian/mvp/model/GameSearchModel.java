/*
 * Serves the game search screen. Platform lists, keyword search pages and search records go
 * straight to CommonService. Service info, download info, discounts and game accounts are handed
 * to inherited GameInfoModel methods. This class keeps no fields of its own, so its methods can be
 * called in any order.
 */
package com.dalsalor.guardian.mvp.model;

import com.dalsalor.guardian.app.GuardianApplication;
import com.dalsalor.guardian.app.utils.AppHelper;
import com.dalsalor.guardian.mvp.contract.SearchContract;
import com.dalsalor.guardian.mvp.model.api.service.CommonService;
import com.dalsalor.guardian.mvp.model.entity.DiscountResult;
import com.dalsalor.guardian.mvp.model.entity.DownloadInfoResult;
import com.dalsalor.guardian.mvp.model.entity.GameAccountResult;
import com.dalsalor.guardian.mvp.model.entity.PlatformResult;
import com.dalsalor.guardian.mvp.model.entity.SearchGameRecordResult;
import com.dalsalor.guardian.mvp.model.entity.SearchGameResult;
import com.dalsalor.guardian.mvp.model.entity.UserServiceResult;
import com.jess.arms.integration.IRepositoryManager;

import javax.inject.Inject;

import io.reactivex.Observable;

/**
 * Game search on CommonService; the game requests are the game page's.
 */
public class GameSearchModel extends GameInfoModel implements SearchContract.GameSearchModel {

    @Inject
    public GameSearchModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    /**
     * The service is looked up through the repository manager on every call instead of being held
     * in a field.
     */
    private CommonService service() {
        return mRepositoryManager.obtainRetrofitService(CommonService.class);
    }

    @Override
    public Observable<PlatformResult> getPlatforms(String cid) {
        return service().getPlatform(cid, "1");
    }

    @Override
    public Observable<UserServiceResult> getUserService(String cid) {
        return getServiceInfo(cid);
    }

    @Override
    public Observable<DownloadInfoResult> getDownloadInfo(String cid, String gameId, String platformId, boolean available) {
        // This resolves to the inherited three-argument overload, not back to this method, because
        // the argument list carries no boolean.
        return getDownloadInfo(cid, gameId, platformId);
    }

    @Override
    public Observable<DiscountResult> getDiscount(String cid, String gameId, String platformId) {
        // Delegates to the inherited getDiscountInfo, which takes only the game and platform ids.
        return getDiscountInfo(gameId, platformId);
    }

    @Override
    public Observable<GameAccountResult> getGameAccount(String uid, String gaid, String pfGameId) {
        // The phone comes from the logged-in user held by GuardianApplication, so getUserInfo()
        // must return a user before this runs. The four-argument call goes to the inherited
        // overload.
        return getGameAccount(uid, gaid, pfGameId, GuardianApplication.getUserInfo().getPhone());
    }

    @Override
    public Observable<SearchGameResult> searchGames(String cid, String keyword, String uid, String page, boolean first) {
        return service().getGameInfoByNameTwo(cid, keyword, "1", uid, page);
    }

    @Override
    public Observable<SearchGameResult> searchGamesPaged(String uid, String keyword, String page, boolean first, boolean isEmptyLayoutClick) {
        // This uses the same endpoint as searchGames, but the channel id is read from AppHelper at
        // call time instead of being taken from the caller.
        return service().getGameInfoByNameTwo(AppHelper.getChannelId() + "", keyword, "1", uid, page);
    }

    @Override
    public Observable<SearchGameRecordResult> getGameRecords(String uid, String cid, String versionCode, String phone) {
        return service().gameSearchRecordList(cid, "1", uid, versionCode, phone);
    }
}
