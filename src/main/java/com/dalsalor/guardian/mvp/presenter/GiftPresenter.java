/*
 * Shows a game's gift packs and claims one for the user. It passes requests from the view to the
 * injected model and sends results back to the view. Both loadGifts and receiveGift run the model
 * call on the io scheduler and their consumers on the Android main thread. A code of 0 means
 * success; any other code shows the server's msg. Loading works for a guest with uid "0", but
 * claiming needs a logged-in user from GuardianApplication.
 */
package com.dalsalor.guardian.mvp.presenter;

import android.app.Application;
import android.text.TextUtils;

import com.dalsalor.common.utils.Esswww;
import com.dalsalor.guardian.app.GuardianApplication;
import com.dalsalor.guardian.app.utils.AppHelper;
import com.dalsalor.guardian.mvp.contract.GiftContract;
import com.dalsalor.guardian.mvp.model.entity.BaseMesgResult;
import com.dalsalor.guardian.mvp.model.entity.GiftResult;
import com.jess.arms.integration.AppManager;
import com.jess.arms.mvp.BasePresenter;
import com.jess.arms.widget.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.TreeMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import javax.inject.Inject;

public class GiftPresenter extends BasePresenter<GiftContract.GiftModel, GiftContract.GiftView> {
    /**
     * The injected collaborators are kept for the presenter's lifetime and set to null in
     * onDestroy; of these, only application is read by the methods below.
     */
    private RxErrorHandler errorHandler;
    private Application application;
    private ImageLoader imageLoader;
    private AppManager appManager;

    @Inject
    public GiftPresenter(GiftContract.GiftModel model, GiftContract.GiftView rootView, RxErrorHandler handler, Application application,
                         ImageLoader imageLoader, AppManager appManager) {
        super(model, rootView);
        this.errorHandler = handler;
        this.application = application;
        this.imageLoader = imageLoader;
        this.appManager = appManager;
    }

    /**
     * A null or empty gameId only shows a message and sends no request. Otherwise the gifts are
     * fetched with the current user's id, or with "0" for a guest.
     */
    public void loadGifts(String gameId) {
        if (TextUtils.isEmpty(gameId)) {
            mRootView.showMessage("获取游戏id失败");
        } else {
            String uid;
            if (GuardianApplication.isLoggedIn())
                uid = GuardianApplication.getUserInfo().getId();
            else
                uid = "0";

            // The request runs on the io scheduler and the consumers run on the main thread, so
            // they can call the view directly.
            mModel.getGifts(gameId, uid).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<GiftResult>() {
                        @Override
                        public void accept(GiftResult giftResult) throws Exception {
                            onGiftsLoaded(giftResult);
                        }

                        public void onGiftsLoaded(GiftResult result) throws Exception {
                            // On code 0 the view gets a list; any other code shows the result's
                            // msg and no list.
                            if (result.getCode() == 0) {
                                // An empty result still calls showGiftList, with a fresh empty list,
                                // so the view is always refreshed.
                                if (result.getData().size() > 0)
                                    mRootView.showGiftList(result.getData());
                                else
                                    mRootView.showGiftList(new ArrayList<>());
                            } else
                                mRootView.showMessage(result.getMsg());
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            onError(throwable);
                        }

                        public void onError(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                            // mRootView is checked for null before use. The shown text is fixed
                            // and is not taken from the throwable.
                            if (mRootView != null)
                                mRootView.showMessage("网络异常");
                        }
                    });
        }
    }

    /**
     * An empty giftId only shows a message. A guest call with a valid giftId sends nothing and
     * shows nothing, because the whole request sits inside the login check.
     */
    public void receiveGift(String giftId) {
        if (TextUtils.isEmpty(giftId)) {
            mRootView.showMessage("获取礼包id失败");
        } else {
            if (GuardianApplication.isLoggedIn()) {
                String uid = GuardianApplication.getUserInfo().getId();
                // TreeMap keeps its keys sorted, so any walk over params inside Esswww.convert
                // meets them as appuserid, cid, giftid, os, phone, whatever order they were put
                // in.
                TreeMap<String, String> params = new TreeMap<>();
                params.put("cid", "" + AppHelper.getChannelId());
                params.put("appuserid", uid);
                params.put("phone", GuardianApplication.getUserInfo().getPhone());
                params.put("giftid", giftId);
                params.put("os", "1");
                String signText = Esswww.convert(params);
                // The key is worked out from signText and the application context, then sent with
                // uid and giftId. The params map itself is not passed to the model.
                String key = Esswww.stringFromJNI(application.getApplicationContext(),signText);

                mModel.receiveGift(uid, giftId, key).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<BaseMesgResult>() {
                            @Override
                            public void accept(BaseMesgResult baseResult) throws Exception {
                                onReceived(baseResult);
                            }

                            public void onReceived(BaseMesgResult result) throws Exception {
                                if (result.getCode() == 0) {
                                    // Only on code 0 does the view get both the result and the
                                    // requestData callback.
                                    mRootView.showGiftCode(result);
                                    mRootView.requestData();
                                } else
                                    mRootView.showError(result.getMsg());
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                onError(throwable);
                            }

                            public void onError(Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                                if (mRootView != null)
                                    mRootView.showMessage("网络异常");
                            }
                        });
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.errorHandler = null;
        this.appManager = null;
        this.imageLoader = null;
        this.application = null;
    }

}
