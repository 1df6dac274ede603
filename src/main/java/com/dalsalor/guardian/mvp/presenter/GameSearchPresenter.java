/*
 * Drives a game search screen by sending requests through the injected model on the IO scheduler
 * and passing each parsed reply to the view on the main thread. A reply code of 0 counts as
 * success and goes to a show method on the view. Other codes mostly become showError with the
 * server text, while transport failures either show a fixed network message or are only printed.
 * Platforms are read from the local PlatformManager store first and fetched only when that store
 * is empty. User id and login state come from GuardianApplication, and every success handler
 * checks mRootView for null before use.
 */
package com.dalsalor.guardian.mvp.presenter;

import android.app.Application;

import com.dalsalor.common.db.entity.Platform;
import com.dalsalor.common.db.manager.PlatformManager;
import com.dalsalor.common.utils.Constant;
import com.dalsalor.guardian.app.GuardianApplication;
import com.dalsalor.guardian.app.utils.AppHelper;
import com.dalsalor.guardian.mvp.contract.SearchContract;
import com.dalsalor.guardian.mvp.model.entity.DiscountResult;
import com.dalsalor.guardian.mvp.model.entity.DownloadInfoResult;
import com.dalsalor.guardian.mvp.model.entity.GameAccountResult;
import com.dalsalor.guardian.mvp.model.entity.PlatformResult;
import com.dalsalor.guardian.mvp.model.entity.SearchGameRecordResult;
import com.dalsalor.guardian.mvp.model.entity.SearchGameResult;
import com.dalsalor.guardian.mvp.model.entity.UserServiceResult;
import com.jess.arms.widget.imageloader.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import com.jess.arms.mvp.BasePresenter;
import com.jess.arms.integration.AppManager;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import javax.inject.Inject;

/**
 * Extends the framework BasePresenter, which holds the mModel and mRootView that every method here
 * uses.
 */
public class GameSearchPresenter extends BasePresenter<SearchContract.GameSearchModel, SearchContract.GameSearchView> {
    /**
     * These four are injected through the constructor and set to null in onDestroy; mApplication
     * is the context handed to the analytics call in searchGames.
     */
    private RxErrorHandler mErrorHandler;
    private AppManager mAppManager;
    private ImageLoader mImageLoader;
    private Application mApplication;

    /**
     * Built by dependency injection; the model and view go to BasePresenter and the remaining
     * collaborators are kept in fields.
     */
    @Inject
    public GameSearchPresenter(SearchContract.GameSearchModel model, SearchContract.GameSearchView rootView, RxErrorHandler handler, Application application, ImageLoader imageLoader, AppManager appManager) {
        super(model, rootView);
        this.mErrorHandler = handler;
        this.mApplication = application;
        this.mImageLoader = imageLoader;
        this.mAppManager = appManager;
    }

    /**
     * Feeds showPlatforms from one of two sources: the local store when it returns a non-empty
     * list, otherwise the network. A non-zero network code or a failure leaves the view with no
     * list and no error message.
     */
    public void loadPlatforms() {
        // use the cached platforms when there are any, otherwise fetch them
        List<Platform> list = new PlatformManager().loadAll();
        if (list != null && list.size() > 0) {
            mRootView.showPlatforms(list);
        } else {
            // The channel id is turned into a String by concatenation with an empty string, as the
            // other requests here do.
            mModel.getPlatforms("" + AppHelper.getChannelId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer() {
                        @Override
                        public void accept(Object o) throws Exception {
                            // The view is gone once the screen is destroyed; a late reply is dropped.
                            if (mRootView == null) return;
                            PlatformResult platformResult = (PlatformResult) o;
                            // Any code other than 0 is dropped silently here, unlike the other
                            // loaders, which call showError.
                            if (platformResult.getCode() == 0) {
                                mRootView.showPlatforms(platformResult.getData());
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
    }

    /**
     * Fetches user service data for the current channel; a server error shows the server text and
     * a transport failure shows the fixed network message, both only while the view is still
     * attached.
     */
    public void loadUserService() {
        mModel.getUserService("" + AppHelper.getChannelId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (mRootView == null) return;
                        UserServiceResult userServiceResult = (UserServiceResult) o;
                        if (userServiceResult.getCode() == 0) {
                            // On success the user service data goes to the view's setUserService.
                            mRootView.setUserService(userServiceResult.getData());
                        } else {
                            mRootView.showError(userServiceResult.getMsg());
                        }
                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (mRootView != null) {
                            mRootView.showError("网络异常");
                        }
                    }
                });
    }

    /**
     * Asks for the download entries of one game and type, then filters them before display. For
     * example, entries with statuses 1, 0 and 2 reach showDownloadInfo as the two entries with 1
     * and 2. An all-zero list yields an empty list, not an error.
     */
    public void loadDownloadInfo(String type_id, String game_id) {
        mModel.getDownloadInfo("" + AppHelper.getChannelId(), type_id, game_id, true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (mRootView == null) return;
                        DownloadInfoResult downloadInfoResult = (DownloadInfoResult) o;
                        if (downloadInfoResult.getCode() == 0) {
                            List<DownloadInfoResult.DownloadInfo> list = downloadInfoResult.getData();
                            // The filtered entries go into a new list, so the reply's own list is
                            // left as received.
                            List<DownloadInfoResult.DownloadInfo> newList = new ArrayList<>();
                            // keep only the entries whose status is not 0
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).getStatus() != 0) {
                                    newList.add(list.get(i));
                                }
                            }
                            mRootView.showDownloadInfo(newList);
                        } else {
                            mRootView.showError(downloadInfoResult.getMsg());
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
     * Same request and reply handling as loadUserService, here for the discounts of one game on
     * one platform; the failure's stack trace is printed as well.
     */
    public void loadDiscount(String game_id, String platform_id) {
        mModel.getDiscount("" + AppHelper.getChannelId(), game_id, platform_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (mRootView == null) return;
                        DiscountResult discountResult = (DiscountResult) o;
                        if (discountResult.getCode() == 0) {
                            mRootView.showDiscounts(discountResult.getData());
                        } else {
                            mRootView.showError(discountResult.getMsg());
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
     * Guests get a login prompt through showError and no request is sent. The model receives user,
     * platform and game ids in that order, which differs from the game-then-platform order of this
     * method's parameters.
     */
    public void loadGameAccount(String game_id, String platform_id) {
        if (!GuardianApplication.isLoggedIn()) {
            mRootView.showError("请先登录");
            return;
        }
        String userId = GuardianApplication.getUserInfo().getId();
        mModel.getGameAccount(userId, platform_id, game_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (mRootView == null) return;
                        GameAccountResult gameAccountResult = (GameAccountResult) o;
                        if (gameAccountResult.getCode() == 0) {
                            // The whole result object is passed to the view, not just its data
                            // field.
                            mRootView.showGameAccount(gameAccountResult);
                        } else {
                            mRootView.showError(gameAccountResult.getMsg());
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
     * Logs an analytics search event, then requests a page of results, with a guest searched as
     * uid "0". Success needs code 0, a non-null data wrapper and a non-empty inner list. The
     * isLoadMore flag goes both to the model and to showGameList.
     */
    public void searchGames(String keyword, String type, boolean isLoadMore) {
        // Event attributes for the analytics call; only the keyword and channel id vary per call,
        // and the other three entries are fixed strings.
        Map<String, String> map = new HashMap<>();
        map.put("key", keyword);
        map.put("cid", AppHelper.getChannelId() + "");
        map.put("uid", "");
        map.put("account", "");
        map.put("isLogin", "false");
        // Sent before and apart from the request, so a search is counted even when the request
        // later fails.
        MobclickAgent.onEvent(mApplication, "search", map);
        String uid = "0";
        if (GuardianApplication.isLoggedIn()) {
            uid = GuardianApplication.getUserInfo().getId();
        }
        mModel.searchGames(AppHelper.getChannelId() + "", keyword, uid, type, isLoadMore)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (mRootView == null) return;
                        SearchGameResult searchGameResult = (SearchGameResult) o;
                        // Both a non-zero code and an empty result page end in showLoadEnd, so the
                        // view cannot tell an error from no matches.
                        if (searchGameResult.getCode() == 0 && searchGameResult.getData() != null && searchGameResult.getData().getData().size() > 0) {
                            mRootView.showGameList(searchGameResult.getData().getData(), isLoadMore);
                        } else {
                            mRootView.showLoadEnd();
                        }
                    }
                }, new Consumer() {
                    // Failures are only printed, so the view gets neither an error nor a load-end
                    // signal.
                    @Override
                    public void accept(Object o) throws Exception {
                        Throwable throwable = (Throwable) o;
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Paged search where an empty page is routed by two flags. Results go to showSearchGames. An
     * empty page calls showLoadEnd only when isLoadMore and isEmptyLayoutClick are both true, and
     * showPopupLoadEnd in the other three cases. A non-zero code or missing data shows the server
     * text.
     */
    public void searchGamesPaged(String keyword, String type, boolean isLoadMore, boolean isEmptyLayoutClick) {
        String uid = "0";
        if (GuardianApplication.isLoggedIn()) {
            uid = GuardianApplication.getUserInfo().getId();
        }
        mModel.searchGamesPaged(uid, keyword, type, isLoadMore, isEmptyLayoutClick)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (mRootView == null) return;
                        SearchGameResult searchGameResult = (SearchGameResult) o;
                        // Unlike searchGames, an error code is reported through showError here
                        // rather than ending the load.
                        if (searchGameResult.getCode() == 0 && searchGameResult.getData() != null) {
                            if (searchGameResult.getData().getData().size() > 0) {
                                mRootView.showSearchGames(searchGameResult.getData().getData(), isLoadMore);
                            } else {
                                // Traced cases: isLoadMore true with isEmptyLayoutClick false
                                // gives showPopupLoadEnd, true with true gives showLoadEnd, and
                                // isLoadMore false gives showPopupLoadEnd whatever the second flag
                                // is.
                                if (isLoadMore) {
                                    if(isEmptyLayoutClick){
                                        mRootView.showLoadEnd();
                                    }else{
                                        mRootView.showPopupLoadEnd();
                                    }
                                } else {
                                    mRootView.showPopupLoadEnd();
                                }
                            }
                        } else {
                            mRootView.showError(searchGameResult.getMsg());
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
     * Loads past search records, sending uid "0" and an empty phone for guests, along with the
     * channel id and the app version code. Any reply that is not a success hides the record area,
     * while failures are only printed and leave the area as it was.
     */
    public void loadGameRecords() {
        String uid = "0";
        String phone = "";
        if (GuardianApplication.isLoggedIn()) {
            uid = GuardianApplication.getUserInfo().getId();
            phone = GuardianApplication.getUserInfo().getPhone();
        }
        mModel.getGameRecords(uid, AppHelper.getChannelId() + "", Constant.versionCode + "", phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (mRootView == null) return;
                        SearchGameRecordResult searchGameRecordResult = (SearchGameRecordResult) o;
                        if (searchGameRecordResult.getCode() == 0 && searchGameRecordResult.getData() != null) {
                            mRootView.showSearchRecord(searchGameRecordResult.getData());
                        } else {
                            mRootView.hideSearchRecord();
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
     * Runs the base cleanup first, then clears the injected references held by this presenter.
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
