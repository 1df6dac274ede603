/*
 * Backs the share, my-earnings and earnings screens with CommonService calls: the share link,
 * commission rates, the custom sub-app check, the share reward, and commission and invited-user
 * totals and pages. HotCommentModel and MainModel extend this class and inherit all of these.
 * claimReward is the one request that computes a signature. It gathers its fields into a sorted
 * map, derives a sign string from it, and sends the same values it signed.
 */
package com.dalsalor.guardian.mvp.model;

import com.dalsalor.common.utils.Constant;
import com.dalsalor.common.utils.Esswww;
import com.dalsalor.guardian.app.utils.AppHelper;
import com.dalsalor.guardian.mvp.contract.EarningsContract;
import com.dalsalor.guardian.mvp.contract.MyEarningsContract;
import com.dalsalor.guardian.mvp.contract.ShareContract;
import com.dalsalor.guardian.mvp.model.api.service.CommonService;
import com.dalsalor.guardian.mvp.model.entity.BaseResult;
import com.dalsalor.guardian.mvp.model.entity.ShareEarningsListResult;
import com.dalsalor.guardian.mvp.model.entity.ShareEarningsResult;
import com.dalsalor.guardian.mvp.model.entity.ShareProfitResult;
import com.dalsalor.guardian.mvp.model.entity.ShareUserListResult;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;

import java.util.TreeMap;

import javax.inject.Inject;

import io.reactivex.Observable;

/**
 * Sharing the app and what it earns: the share link, the commission rates, the share reward, the
 * commissions and the users a share brought in.
 */
public class ShareModel extends BaseModel implements ShareContract.ShareModel, MyEarningsContract.MyEarningsModel, EarningsContract.EarningsModel {

    @Inject
    public ShareModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public Observable<BaseResult> getShareInfo(String cid, String os, String userId, String shareType) {
        // The sub-channel id is added from Constant, and the caller's os is passed through
        // unchanged.
        return service().getShareLink(cid, os, userId, shareType, Constant.subChannelId + "");
    }

    @Override
    public Observable<ShareProfitResult> getShareProfit(String cid, String os) {
        return service().getCommisionInfo(cid, os);
    }

    @Override
    public Observable<BaseResult> isCustomSubApp(String cid, String os, String userId, String phone, String versionCode) {
        // The service takes the version code before the phone, the reverse of this method's
        // parameter order.
        return service().isCustomSubApp(cid, os, userId, versionCode, phone);
    }

    @Override
    public Observable<BaseResult> claimReward(String shareType, String userId, String phone) {
        // TreeMap sorts its keys, so the map handed to Esswww.convert lists appuserid, cid, os,
        // phone, timestamp, type, versionCode regardless of put order.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("cid", AppHelper.getChannelId() + "");
        params.put("os", "1");
        params.put("appuserid", userId);
        params.put("versionCode", Constant.versionCode + "");
        params.put("phone", phone);
        params.put("type", shareType);
        // The timestamp is taken once as whole seconds and stored in the map, so the request below
        // sends exactly the value that was signed.
        params.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        String sign = Esswww.stringFromJNI(AppHelper.getApplication(), Esswww.convert(params));
        // The cid, versionCode and timestamp are read back from the map rather than recomputed, so
        // the request and its signature cannot drift apart. The literal "1" matches the os entry.
        return service().shareScoreAdd(params.get("cid"), "1", userId, params.get("versionCode"), phone, shareType,
                params.get("timestamp"), sign);
    }

    @Override
    public Observable<ShareEarningsResult> getTotalCommision(String cid, String userId) {
        // This and the three methods below share the argument pattern cid, "1", user id, with a
        // page added for the list calls.
        return service().getTotalCommision(cid, "1", userId);
    }

    @Override
    public Observable<ShareEarningsListResult> getCommisionList(String cid, String userId, String page) {
        return service().getCommisionList(cid, "1", userId, page);
    }

    @Override
    public Observable<ShareEarningsResult> getRegistTotal(String cid, String userId) {
        return service().getRegistTotal(cid, "1", userId);
    }

    @Override
    public Observable<ShareUserListResult> getRegistList(String cid, String userId, String page) {
        return service().getRegistList(cid, "1", userId, page);
    }

    private CommonService service() {
        return mRepositoryManager.obtainRetrofitService(CommonService.class);
    }
}
