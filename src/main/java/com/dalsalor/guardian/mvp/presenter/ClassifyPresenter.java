/*
 * Drives a game-list screen. Categories, a filtered and paged game list, and share links come from
 * a CommonService obtained from the repository manager. Platform, download, account, discount and
 * user-service lookups go through GameActions, which is built over the same model. GameActions
 * gets an error callback that reports messages only while the view is attached. Reporting a share
 * asks the model to add share score and shows the resulting text.
 */
package com.dalsalor.guardian.mvp.presenter;

import com.dalsalor.guardian.app.GuardianApplication;
import com.dalsalor.guardian.app.utils.AppHelper;
import com.dalsalor.guardian.mvp.contract.classify.ClassifyView;
import com.dalsalor.guardian.mvp.model.GameSearchModel;
import com.dalsalor.guardian.mvp.model.api.service.CommonService;
import com.dalsalor.guardian.mvp.model.entity.BaseResult;
import com.dalsalor.guardian.mvp.model.entity.CategoryResult;
import com.dalsalor.guardian.mvp.model.entity.PlatformGameResult;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BasePresenter;

import javax.inject.Inject;

/**
 * The game list by category and opening time; a game's channels, discounts and account; sharing the app.
 */
public class ClassifyPresenter extends BasePresenter<GameSearchModel, ClassifyView> {
    private final CommonService service;
    private final GameActions actions;

    @Inject
    public ClassifyPresenter(GameSearchModel model, ClassifyView rootView, IRepositoryManager repositoryManager) {
        super(model, rootView);
        // Obtained once in the constructor and reused for every request this presenter makes.
        service = repositoryManager.obtainRetrofitService(CommonService.class);
        // The lambda reads mRootView on each call, so errors reported after the view detaches are
        // dropped.
        actions = new GameActions(model, message -> {
            if (mRootView != null) {
                mRootView.showError(message);
            }
        });
    }

    public void loadPlatforms() {
        actions.loadPlatforms(platforms -> mRootView.showPlatforms(platforms));
    }

    public void loadCategories() {
        // The channel id is made a String by concatenating it with "". Nothing is shown unless the
        // code is 0 and data is non-null.
        actions.list(service.getCategoryList(AppHelper.getChannelId() + "", "1"), (CategoryResult result) -> {
            if (result.getCode() == 0 && result.getData() != null) {
                mRootView.showCategories(result.getData());
            }
        });
    }

    /** serviceId: "0" any opening time, "1" today, "2" soon, "3" past; categoryId: ids joined by commas. */
    public void loadGames(String cid, String serviceId, String categoryId, String page, final boolean clear) {
        service.getAllGameTow(cid, serviceId, categoryId, page, "1")
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe((PlatformGameResult result) -> {
                    // A non-zero code shows the server message. A null or empty list, even on page
                    // 1, is reported as no more data. Otherwise the games are shown, and clear
                    // decides whether they replace the current list.
                    if (result.getCode() != 0) {
                        mRootView.showError(result.getMsg());
                    } else if (result.getData() == null || result.getData().getData() == null || result.getData().getData().isEmpty()) {
                        mRootView.showNoMoreData();
                    } else {
                        mRootView.showGames(result.getData().getData(), clear);
                    }
                }, throwable -> {
                    // Transport failures go to showNetworkError rather than to a text message.
                    if (mRootView != null) {
                        mRootView.showNetworkError();
                    }
                });
    }

    public void queryDownloadInfo(String gameId, String platformId) {
        actions.loadDownloadInfo(gameId, platformId, infos -> mRootView.showDownloadInfo(infos));
    }

    public void queryGameAccount(String pfGameId, String gaid) {
        actions.loadGameAccount(pfGameId, gaid, account -> mRootView.showGameAccount(account));
    }

    public void queryDiscounts(String gameId, String platformId) {
        actions.loadDiscounts(gameId, platformId, discounts -> mRootView.showDiscounts(discounts));
    }

    public void loadUserService() {
        actions.loadUserService(service -> mRootView.setUserService(service));
    }

    /** The user's share link of the app. */
    public void shareGame() {
        String uid = GuardianApplication.getUserInfo().getId();
        actions.list(service.getShareLink(AppHelper.getChannelId() + "", "1", uid, "1", com.dalsalor.common.utils.Constant.subChannelId + ""),
                (BaseResult result) -> {
                    if (result.getCode() == 0) {
                        // The whole result object is handed to the share popup.
                        mRootView.showSharePopup(result);
                    } else {
                        mRootView.showError(result.getMsg());
                    }
                });
    }

    /** The share reward of the share's type. */
    public void reportShare(String type) {
        // On code 0 the result's data is shown as the message; otherwise its msg is shown.
        actions.list(mModel.addShareScore(GuardianApplication.getUserInfo().getId(), GuardianApplication.getUserInfo().getPhone(), type),
                (BaseResult result) -> mRootView.showInfoMessage(result.getCode() == 0 ? result.getData() : result.getMsg()));
    }
}
