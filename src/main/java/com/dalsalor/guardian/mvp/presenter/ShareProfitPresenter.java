/*
 * Backs a share-and-earn screen with four requests: the share link, the profit summary, a check
 * made before sharing, and claiming a reward. Each method checks login through GuardianApplication
 * first. The first three open LoginActivity for guests, while claimReward just returns. Requests
 * run on the IO scheduler and replies are handled on the main thread, with code 0 treated as
 * success by each handler.
 */
package com.dalsalor.guardian.mvp.presenter;

import android.app.Application;
import android.content.Intent;

import com.dalsalor.common.utils.Constant;
import com.dalsalor.guardian.app.GuardianApplication;
import com.dalsalor.guardian.app.utils.AppHelper;
import com.dalsalor.guardian.mvp.contract.ShareContract;
import com.dalsalor.guardian.mvp.model.entity.BaseResult;
import com.dalsalor.guardian.mvp.model.entity.ShareProfitResult;
import com.dalsalor.guardian.mvp.ui.activity.LoginActivity;
import com.jess.arms.integration.AppManager;
import com.jess.arms.mvp.BasePresenter;
import com.jess.arms.widget.imageloader.ImageLoader;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Uses the framework BasePresenter for mModel and mRootView, and the injected Application to start
 * LoginActivity.
 */
public class ShareProfitPresenter extends BasePresenter<ShareContract.ShareModel, ShareContract.View> {
    private RxErrorHandler mErrorHandler;
    private AppManager mAppManager;
    private ImageLoader mImageLoader;
    private Application mApplication;

    @Inject
    public ShareProfitPresenter(ShareContract.ShareModel model, ShareContract.View rootView, RxErrorHandler handler, Application application, ImageLoader imageLoader, AppManager appManager) {
        super(model, rootView);
        this.mErrorHandler = handler;
        this.mApplication = application;
        this.mImageLoader = imageLoader;
        this.mAppManager = appManager;
    }

    /**
     * Sends the channel id, the user id and two fixed "1" values. Code 0 with data passes the
     * whole result to showShareLink and then calls onLinkLoaded. Code 0 without data calls
     * showMessage with that data value, and any other code shows the server text.
     */
    public void loadShareInfo() {
        // Guests are sent to the login screen and no request is made; the Application starts it,
        // in a new task as a start from outside an Activity needs.
        if (!GuardianApplication.isLoggedIn()) {
            Intent intent = new Intent(mApplication, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mApplication.startActivity(intent);
            return;
        }
        String userId = GuardianApplication.getUserInfo().getId();
        mModel.getShareInfo(AppHelper.getChannelId() + "","1", userId, "1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        BaseResult baseResult = (BaseResult) o;
                        if (baseResult.getCode() == 0) {
                            if (baseResult.getData() != null) {
                                mRootView.showShareLink(baseResult);
                                mRootView.onLinkLoaded();
                            } else {
                                mRootView.showMessage(baseResult.getData());
                            }
                        } else {
                            mRootView.showError(baseResult.getMsg());
                        }
                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        Throwable throwable = (Throwable) o;
                        throwable.printStackTrace();
                        if (mRootView != null) {
                            mRootView.showError("网络异常");
                        }
                    }
                });
    }

    /**
     * Same login gate as loadShareInfo. The request carries only the channel id and a fixed "1".
     * Code 0 with null data shows the fixed network message, the same one a transport failure
     * shows.
     */
    public void loadShareProfit() {
        if (!GuardianApplication.isLoggedIn()) {
            Intent intent = new Intent(mApplication, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mApplication.startActivity(intent);
            return;
        }
        GuardianApplication.getUserInfo().getId();
        mModel.getShareProfit(AppHelper.getChannelId() + "", "1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        ShareProfitResult baseResult = (ShareProfitResult) o;
                        if (baseResult.getCode() == 0) {
                            if (baseResult.getData() != null) {
                                mRootView.showShareProfit(baseResult);
                            } else {
                                mRootView.showError("网络异常");
                            }
                        } else {
                            mRootView.showError(baseResult.getMsg());
                        }
                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        Throwable throwable = (Throwable) o;
                        throwable.printStackTrace();
                        if (mRootView != null) {
                            mRootView.showError("网络异常");
                        }
                    }
                });
    }

    /**
     * Sends the channel id, a fixed "1", the user id, the phone and the app version code. Whatever
     * the reply code, showProfitError receives both the code and the data, so the view decides by
     * the code, for example 0 against a server error value.
     */
    public void submitShare() {
        if (!GuardianApplication.isLoggedIn()) {
            Intent intent = new Intent(mApplication, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mApplication.startActivity(intent);
            return;
        }
        String userId = GuardianApplication.getUserInfo().getId();
        String phone = GuardianApplication.getUserInfo().getPhone();
        mModel.isCustomSubApp(AppHelper.getChannelId() + "", "1", userId, phone, Constant.versionCode + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        BaseResult baseResult = (BaseResult) o;
                        if (baseResult.getCode() == 0) {
                            mRootView.showProfitError(baseResult.getCode(),baseResult.getData());
                        } else {
                            mRootView.showProfitError(baseResult.getCode(),baseResult.getData());
                        }
                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        Throwable throwable = (Throwable) o;
                        throwable.printStackTrace();
                        if (mRootView != null) {
                            mRootView.showError("网络异常");
                        }
                    }
                });
    }

    /**
     * Claims the reward with the given id for the logged-in user. Guests return with no prompt, a
     * non-zero code is ignored and failures are only printed. Only on code 0 does the reply data
     * reach showInfo.
     */
    public void claimReward(String id) {
        if (!GuardianApplication.isLoggedIn()) {
            return;
        }
        String userId = GuardianApplication.getUserInfo().getId();
        String phone = GuardianApplication.getUserInfo().getPhone();
        mModel.claimReward(id, userId, phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        BaseResult baseResult = (BaseResult) o;
                        if (baseResult.getCode() == 0) {
                            mRootView.showInfo(baseResult.getData());
                        }
                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        Throwable throwable = (Throwable) o;
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Runs the base cleanup, then clears the injected references, including the Application used
     * for login redirects.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.mErrorHandler = null;
        this.mAppManager = null;
        this.mImageLoader = null;
        this.mApplication = null;
    }
}
