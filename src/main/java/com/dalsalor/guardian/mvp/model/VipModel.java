/*
 * Sends the user centre's requests through the Retrofit CommonService. It passes the caller's
 * arguments on and adds app-wide values where the server call needs them: the channel id, the
 * package name, Constant.subChannelId, Constant.versionCode and the stored phone. Each method
 * returns the service's Observable as is, so subscribing, threading and errors belong to the
 * caller.
 */
package com.dalsalor.guardian.mvp.model;

import com.dalsalor.common.utils.Constant;
import com.dalsalor.common.utils.AppParamsUtils;
import com.dalsalor.guardian.app.utils.AppHelper;
import com.dalsalor.guardian.mvp.contract.VipContract;
import com.dalsalor.guardian.mvp.model.api.service.CommonService;
import com.dalsalor.guardian.mvp.model.entity.BaseResult;
import com.dalsalor.guardian.mvp.model.entity.GetVipResult;
import com.dalsalor.guardian.mvp.model.entity.UserAwardResult;
import com.dalsalor.guardian.mvp.model.entity.UserServiceResult;
import com.jess.arms.integration.IRepositoryManager;

import java.util.List;

import javax.inject.Inject;

import io.reactivex.Observable;

/**
 * The user centre's requests. A VIP request goes the way of the VIP screenshots (its text as their
 * content, its pictures as theirs).
 */
public class VipModel extends VipScreenshotModel implements VipContract.VipModel {

    @Inject
    public VipModel(IRepositoryManager repositoryManager) {
        // The manager travels through VipScreenshotModel up to BaseModel and becomes the
        // mRepositoryManager that both service() and submitScreenshot use.
        super(repositoryManager);
    }

    @Override
    public Observable<UserServiceResult> getUserService(String cid) {
        return service().getUserService(cid, "1", AppHelper.getApplication().getPackageName());
    }

    @Override
    public Observable<BaseResult> getBalance(String appUserId) {
        // Whatever type getChannelId returns, + "" sends its text form.
        return service().getAppBalance(appUserId, AppHelper.getChannelId() + "", "1");
    }

    @Override
    public Observable<BaseResult> getMessageStatus(String cid, String os, String appUserId) {
        return service().getMessageStatus(cid, os, appUserId);
    }

    @Override
    public Observable<GetVipResult> getVipInfo(String cid, String os, String appUserId) {
        return service().getAppVip(cid, os, appUserId);
    }

    @Override
    public Observable<BaseResult> submitVipRequest(String os, String appUserId, String cid, String deviceCode, String deviceType,
                                                   String resolving, List<String> imgs, String gameId, String gameName) {
        // This method takes os, appUserId, cid, but submitScreenshot takes os, cid, appUserId, so
        // the two are matched by name here. subcid, versionCode and phone come from Constant and
        // AppParamsUtils, not from the caller.
        return submitScreenshot(os, cid, appUserId, gameId, resolving, imgs, Constant.subChannelId + "",
                Constant.versionCode + "", AppParamsUtils.getPhone());
    }

    @Override
    public Observable<UserAwardResult> getUserAward(String cid, String os, String appUserId) {
        return service().showRedPacket(cid, os, appUserId);
    }

    @Override
    public Observable<BaseResult> getGradeScore(String cid, String os, String appUserId, String phone, String versionCode) {
        // The service takes versionCode before phone, the reverse of this method's parameter
        // order.
        return service().getAppuserScore(cid, os, appUserId, versionCode, phone);
    }

    /**
     * Looked up through the repository manager on every call rather than kept in a field.
     */
    private CommonService service() {
        return mRepositoryManager.obtainRetrofitService(CommonService.class);
    }
}
