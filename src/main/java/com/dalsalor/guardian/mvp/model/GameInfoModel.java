/*
 * Each contract method fetches CommonService and returns its Observable, adding the channel id and
 * "1" in the endpoint's order. The account and share-score calls take one time stamp in seconds
 * and sign a sorted map of every other field they send. They pass both sign and timestamp; the
 * other calls are unsigned.
 */
package com.dalsalor.guardian.mvp.model;

import com.dalsalor.common.utils.Constant;
import com.dalsalor.common.utils.Esswww;
import com.dalsalor.guardian.app.utils.AppHelper;
import com.dalsalor.guardian.mvp.contract.GameInfoContract;
import com.dalsalor.guardian.mvp.model.api.service.CommonService;
import com.dalsalor.guardian.mvp.model.entity.BaseResult;
import com.dalsalor.guardian.mvp.model.entity.DiscountResult;
import com.dalsalor.guardian.mvp.model.entity.DownloadInfoResult;
import com.dalsalor.guardian.mvp.model.entity.GameAccountResult;
import com.dalsalor.guardian.mvp.model.entity.GameDetailResult;
import com.dalsalor.guardian.mvp.model.entity.UserServiceResult;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;

import java.util.TreeMap;

import javax.inject.Inject;

import io.reactivex.Observable;

/**
 * A game's page on CommonService; the account and share-reward requests are signed over their sorted fields.
 */
public class GameInfoModel extends BaseModel implements GameInfoContract.Model {

    @Inject
    public GameInfoModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public Observable<GameDetailResult> getGameDetail(String gameId, String platformId, String appUserId) {
        return service().getGameDetail(cid(), gameId, platformId, "1", appUserId);
    }

    @Override
    public Observable<DownloadInfoResult> getDownloadInfo(String cid, String gameId, String platformId) {
        // Uses the caller's cid, not cid(), and so does getServiceInfo.
        return service().getDownloadInfo(cid, gameId, platformId, "1");
    }

    @Override
    public Observable<UserServiceResult> getServiceInfo(String cid) {
        // The application's package name goes along with the channel.
        return service().getUserService(cid, "1", AppHelper.getApplication().getPackageName());
    }

    @Override
    public Observable<DiscountResult> getDiscountInfo(String gameId, String platformId) {
        return service().getDiscountInfo(gameId, platformId, cid(), "1");
    }

    @Override
    public Observable<BaseResult> followGame(String appUserId, String gameId) {
        // The same toggle endpoint and argument order as ForumModel.changeGameFollow.
        return service().gameFollowChange(cid(), appUserId, "1", gameId);
    }

    @Override
    public Observable<GameAccountResult> getGameAccount(String appUserId, String gaid, String pfGameId, String phone) {
        // Read once, so the signed and the sent time stamp are the same second.
        String timestamp = timestamp();
        // Sorted keys give the signed order appuserid, cid, gaid, os, pfgameid, phone, timestamp;
        // all seven are also sent.
        TreeMap<String, String> fields = new TreeMap<>();
        fields.put("appuserid", appUserId);
        fields.put("gaid", gaid);
        fields.put("pfgameid", pfGameId);
        fields.put("cid", cid());
        fields.put("os", "1");
        fields.put("timestamp", timestamp);
        fields.put("phone", phone);
        // sign goes before timestamp in this call, the reverse of shareScoreAdd.
        return service().getGameAccount(appUserId, gaid, pfGameId, cid(), "1", sign(fields), timestamp, phone);
    }

    @Override
    public Observable<BaseResult> addShareScore(String appUserId, String phone, String type) {
        String timestamp = timestamp();
        String versionCode = String.valueOf(Constant.versionCode);
        // Sorted as appuserid, cid, os, phone, timestamp, type, versionCode, since lowercase "t"
        // precedes "v".
        TreeMap<String, String> fields = new TreeMap<>();
        fields.put("cid", cid());
        fields.put("os", "1");
        fields.put("appuserid", appUserId);
        fields.put("versionCode", versionCode);
        fields.put("phone", phone);
        fields.put("type", type);
        fields.put("timestamp", timestamp);
        // Here timestamp precedes sign; each endpoint fixes its own positions.
        return service().shareScoreAdd(cid(), "1", appUserId, versionCode, phone, type, timestamp, sign(fields));
    }

    private CommonService service() {
        return mRepositoryManager.obtainRetrofitService(CommonService.class);
    }

    private static String cid() {
        return AppHelper.getChannelId() + "";
    }

    private static String timestamp() {
        // Whole seconds: 5,999 ms gives "5".
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    private static String sign(TreeMap<String, String> fields) {
        // Signs exactly the entries in the given map, in its sorted order.
        return Esswww.stringFromJNI(AppHelper.getApplication(), Esswww.convert(fields));
    }
}
