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
import com.jess.arms.widget.imageloader.ImageLoader;

/**
 * Presenter for the share screen: share info, share profit, share submission and reward claiming.
 */
public class SharePresenter2 extends com.jess.arms.d.b_2<ShareContract.ShareModel, ShareContract.ShareView> {
    private me.jessyan.rxerrorhandler.a.a_2 mErrorHandler;
    private com.jess.arms.c.c mAppManager;
    private ImageLoader mImageLoader;
    private Application mApplication;

    public SharePresenter2(ShareContract.ShareModel model, ShareContract.ShareView rootView, me.jessyan.rxerrorhandler.a.a_2 handler, Application application, ImageLoader imageLoader, com.jess.arms.c.c appManager) {
        super(model, rootView);
        this.mErrorHandler = handler;
        this.mApplication = application;
        this.mImageLoader = imageLoader;
        this.mAppManager = appManager;
    }

    public void loadShareInfo() {
        // Guests are sent to the login screen and no request is made; the Activity comes from the
        // app manager and the Application starts it.
        if (!GuardianApplication.isLoggedIn()) {
            Intent intent = new Intent(mAppManager.a(), LoginActivity.class);
            mApplication.startActivity(intent);
            return;
        }
        String userId = GuardianApplication.getUserData().getId();
        c_3.getShareInfo(AppHelper.getUserId() + "","1", userId, "1")
                .subscribeOn(io.reactivex.e.a_2.b())
                .observeOn(io.reactivex.a.b.a_2.a())
                .subscribe(new io.reactivex.b.f() {
                    @Override
                    public void accept(Object o) throws Exception {
                        BaseResult baseResult = (BaseResult) o;
                        if (baseResult.getCode() == 0) {
                            // A successful code with null data is passed on as a message rather
                            // than as a result.
                            if (baseResult.getData() != null) {
                                d.showShareResult(baseResult);
                                d.showShareSuccess();
                            } else {
                                d.showMessage(baseResult.getData());
                            }
                        } else {
                            d.showError(baseResult.getMsg());
                        }
                    }
                }, new io.reactivex.b.f() {
                    @Override
                    public void accept(Object o) throws Exception {
                        Throwable throwable = (Throwable) o;
                        throwable.printStackTrace();
                        if (d != null) {
                            d.showError("网络异常");
                        }
                    }
                });
    }

    public void loadShareProfit() {
        if (!GuardianApplication.isLoggedIn()) {
            Intent intent = new Intent(mAppManager.a(), LoginActivity.class);
            mApplication.startActivity(intent);
            return;
        }
        // The id is read but not used; the profit request is keyed only by AppHelper's id.
        GuardianApplication.getUserData().getId();
        c_3.getShareProfit(AppHelper.getUserId() + "", "1")
                .subscribeOn(io.reactivex.e.a_2.b())
                .observeOn(io.reactivex.a.b.a_2.a())
                .subscribe(new io.reactivex.b.f() {
                    @Override
                    public void accept(Object o) throws Exception {
                        ShareProfitResult baseResult = (ShareProfitResult) o;
                        if (baseResult.getCode() == 0) {
                            // Null data with a successful code is reported as a network error.
                            if (baseResult.getData() != null) {
                                d.showShareProfit(baseResult);
                            } else {
                                d.showError("网络异常");
                            }
                        } else {
                            d.showError(baseResult.getMsg());
                        }
                    }
                }, new io.reactivex.b.f() {
                    @Override
                    public void accept(Object o) throws Exception {
                        Throwable throwable = (Throwable) o;
                        throwable.printStackTrace();
                        if (d != null) {
                            d.showError("网络异常");
                        }
                    }
                });
    }

    public void submitShare() {
        if (!GuardianApplication.isLoggedIn()) {
            Intent intent = new Intent(mAppManager.a(), LoginActivity.class);
            mApplication.startActivity(intent);
            return;
        }
        String userId = GuardianApplication.getUserData().getId();
        String phone = GuardianApplication.getUserData().getPhone();
        c_3.submitShare(AppHelper.getUserId() + "", "1", userId, phone, Constant.versionCode + "")
                .subscribeOn(io.reactivex.e.a_2.b())
                .observeOn(io.reactivex.a.b.a_2.a())
                .subscribe(new io.reactivex.b.f() {
                    @Override
                    public void accept(Object o) throws Exception {
                        BaseResult baseResult = (BaseResult) o;
                        // Both branches forward the code and data, leaving the view to decide what
                        // each code means.
                        if (baseResult.getCode() == 0) {
                            d.showSubmitResult(baseResult.getCode(),baseResult.getData());
                        } else {
                            d.showSubmitResult(baseResult.getCode(),baseResult.getData());
                        }
                    }
                }, new io.reactivex.b.f() {
                    @Override
                    public void accept(Object o) throws Exception {
                        Throwable throwable = (Throwable) o;
                        throwable.printStackTrace();
                        if (d != null) {
                            d.showError("网络异常");
                        }
                    }
                });
    }

    public void claimReward(String id) {
        // Unlike the other methods, a guest gets neither a login prompt nor any message.
        if (!GuardianApplication.isLoggedIn()) {
            return;
        }
        String userId = GuardianApplication.getUserData().getId();
        String phone = GuardianApplication.getUserData().getPhone();
        c_3.claimReward(id, userId, phone)
                .subscribeOn(io.reactivex.e.a_2.b())
                .observeOn(io.reactivex.a.b.a_2.a())
                .subscribe(new io.reactivex.b.f() {
                    @Override
                    public void accept(Object o) throws Exception {
                        BaseResult baseResult = (BaseResult) o;
                        // Only success reaches the view; a failure code or a network error leaves
                        // it unchanged.
                        if (baseResult.getCode() == 0) {
                            d.showClaimResult(baseResult.getData());
                        }
                    }
                }, new io.reactivex.b.f() {
                    @Override
                    public void accept(Object o) throws Exception {
                        Throwable throwable = (Throwable) o;
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    public void a() {
        super.a();
        this.mErrorHandler = null;
        this.mAppManager = null;
        this.mImageLoader = null;
        this.mApplication = null;
    }
}
