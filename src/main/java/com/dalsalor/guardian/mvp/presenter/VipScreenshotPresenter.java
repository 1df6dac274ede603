/*
 * Uploads a request with VIP-level screenshots. uploadVipScreenshot checks the login, game
 * selection, content and images in that order. It then sends them to the model along with the
 * cached user's id and phone, the channel and sub-channel ids and the version code. The request
 * runs on io and its result is handled on the main thread, and a network failure shows a fixed
 * error text.
 */
package com.dalsalor.guardian.mvp.presenter;

import android.app.Application;
import android.text.TextUtils;

import com.dalsalor.common.utils.Constant;
import com.dalsalor.guardian.app.GuardianApplication;
import com.dalsalor.guardian.app.utils.AppHelper;
import com.dalsalor.guardian.mvp.contract.VipScreenshotContract;
import com.dalsalor.guardian.mvp.model.entity.BaseResult;
import com.jess.arms.integration.AppManager;
import com.jess.arms.mvp.BasePresenter;
import com.jess.arms.widget.imageloader.ImageLoader;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import javax.inject.Inject;

public class VipScreenshotPresenter extends BasePresenter<VipScreenshotContract.VipScreenshotModel, VipScreenshotContract.VipScreenshotView> {
    /**
     * These four are injected with the model and view and are released in onDestroy.
     */
    private RxErrorHandler errorHandler;
    private Application application;
    private ImageLoader imageLoader;
    private AppManager appManager;

    @Inject
    public VipScreenshotPresenter(VipScreenshotContract.VipScreenshotModel model, VipScreenshotContract.VipScreenshotView rootView, RxErrorHandler errorHandler, Application application, ImageLoader imageLoader, AppManager appManager) {
        super(model, rootView);
        this.errorHandler = errorHandler;
        this.application = application;
        this.imageLoader = imageLoader;
        this.appManager = appManager;
    }

    /**
     * 上传VIP截图
     * @param gameIds     游戏id
     * @param content     内容
     * @param imgs        vip等级截图
     */
    public void uploadVipScreenshot(String gameIds, String content, List<String>imgs){
        // The checks stop at the first failure and show one message. content must be non-null
        // since it is trimmed before the emptiness test, so for example "   " counts as empty.
        if (!GuardianApplication.isLoggedIn()){
            mRootView.showMessage("请先登录");
            return;
        }

        if(TextUtils.isEmpty(gameIds)){
            mRootView.showMessage("请选择游戏");
            return;
        }

        if(TextUtils.isEmpty(content.trim())){
            mRootView.showMessage("内容不能为空");
            return;
        }

        // A null list and an empty list are both rejected, so at least one screenshot must be
        // attached.
        if(imgs == null || imgs.size() <= 0){
            mRootView.showMessage("请上传vip等级截图");
            return;
        }

        String id = GuardianApplication.getUserInfo().getId();
        String phone = GuardianApplication.getUserInfo().getPhone();
        // The channel id, sub-channel id and version code go as strings by concatenation, and the
        // user id and phone come from the cached user whose presence the login check is relied on
        // for.
        mModel.submitScreenshot("1"
                ,"" + AppHelper.getChannelId(),id,gameIds,content
                ,imgs
                ,"" + Constant.subChannelId
                ,"" + Constant.versionCode
                ,phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResult>() {
                    @Override
                    public void accept(BaseResult result) throws Exception {
                        // On code 0, getData() is passed to showSuccess; on any other code,
                        // getMsg() is shown.
                        if (result.getCode() == 0){
                            mRootView.showSuccess(result.getData());
                        }else{
                            mRootView.showMessage(result.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        // The view is checked here because the presenter may have been torn down
                        // before the failure arrives.
                        if (mRootView != null) {
                            mRootView.showMessage("网络异常");
                        }
                    }
                });

    }

    @Override
    public void onDestroy() {
        // super.onDestroy runs first, then the injected references are dropped.
        super.onDestroy();
        this.errorHandler = null;
        this.appManager = null;
        this.imageLoader = null;
        this.application = null;
    }
}
