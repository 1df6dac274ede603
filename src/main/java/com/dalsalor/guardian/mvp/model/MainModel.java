/*
 * Gathers the requests the main and launch screens make to CommonService: version and service
 * info, the limited package, location upload, the newest notice, and read flags for messages and
 * the forum. The share requests come from the inherited ShareModel. Most methods fill the channel
 * id through cid(). getVersionInfo and getUserService take it from the caller instead.
 */
package com.dalsalor.guardian.mvp.model;

import com.dalsalor.common.utils.AppParamsUtils;
import com.dalsalor.common.utils.Constant;
import com.dalsalor.guardian.app.utils.AppHelper;
import com.dalsalor.guardian.mvp.contract.MainContract;
import com.dalsalor.guardian.mvp.model.api.service.CommonService;
import com.dalsalor.guardian.mvp.model.entity.BaseResult;
import com.dalsalor.guardian.mvp.model.entity.LimitPackageResult;
import com.dalsalor.guardian.mvp.model.entity.NewNotice;
import com.dalsalor.guardian.mvp.model.entity.UserServiceResult;
import com.dalsalor.guardian.mvp.model.entity.VersionResult;
import com.jess.arms.integration.IRepositoryManager;

import javax.inject.Inject;

import io.reactivex.Observable;

/**
 * The main screen's and the launch screen's requests; sharing goes through the share centre's model.
 */
public class MainModel extends ShareModel implements MainContract.MainModel {

    @Inject
    public MainModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public Observable<VersionResult> getVersionInfo(String cid, String guestId) {
        // Sends the build's version code and sub-channel from Constant, the stored user id from
        // AppParamsUtils and the installed package name, together with the caller's guest id.
        return service().getVersionInfo(cid, "1", Constant.versionCode + "", Constant.subChannelId + "",
                AppParamsUtils.getAppUserid(), AppHelper.getApplication().getPackageName(), guestId);
    }

    @Override
    public Observable<UserServiceResult> getUserService(String cid) {
        // The package name is read from AppHelper's application, so that application must be
        // available when this runs.
        return service().getUserService(cid, "1", AppHelper.getApplication().getPackageName());
    }

    @Override
    public Observable<LimitPackageResult> getLimitPackage(String appUserId, String phone) {
        return service().getLimitPackage(cid(), "1", appUserId, Constant.versionCode + "", phone);
    }

    @Override
    public Observable<BaseResult> uploadLocation(String appUserId, String imei, String extra) {
        return service().uploadLocation(cid(), "1", appUserId, imei, extra);
    }

    @Override
    public Observable<NewNotice> getNewestNotice() {
        return service().getNewestNotice(cid(), "1");
    }

    @Override
    public Observable<BaseResult> getMessageStatus(String appUserId) {
        return service().getMessageStatus(cid(), "1", appUserId);
    }

    @Override
    public Observable<BaseResult> getForumReadRecord(String appUserId) {
        // getForumReadRecord and changeForumReadRecord send identical arguments; only the endpoint
        // differs.
        return service().getForumReadRecord(cid(), "1", appUserId, Constant.versionCode + "");
    }

    @Override
    public Observable<BaseResult> changeForumReadRecord(String appUserId) {
        return service().changeForumReadRecord(cid(), "1", appUserId, Constant.versionCode + "");
    }

    private CommonService service() {
        return mRepositoryManager.obtainRetrofitService(CommonService.class);
    }

    /**
     * Builds the channel id string afresh on each call, so each request reads the current value
     * from AppHelper.
     */
    private static String cid() {
        return AppHelper.getChannelId() + "";
    }
}
