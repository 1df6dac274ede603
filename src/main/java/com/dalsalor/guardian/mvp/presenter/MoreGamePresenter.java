/*
 * Shows a home section's full game list page by page and, for a chosen game, its channels,
 * download info, discounts, account and customer service. The paged list is fetched directly
 * through a Retrofit CommonService obtained in the constructor. Every other public method
 * delegates to a GameActions helper built from the same model, passing a callback into the view;
 * the helper is given an error sink that shows toasts.
 */
package com.dalsalor.guardian.mvp.presenter;

import com.dalsalor.guardian.app.utils.AppHelper;
import com.dalsalor.guardian.mvp.contract.GameListContract;
import com.dalsalor.guardian.mvp.model.GameSearchModel;
import com.dalsalor.guardian.mvp.model.api.service.CommonService;
import com.dalsalor.guardian.mvp.model.entity.MoreGameResult;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BasePresenter;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * More games: a home section's games a page at a time; a game's channels, discounts and account.
 */
public class MoreGamePresenter extends BasePresenter<GameSearchModel, GameListContract.GameListView> {
    private final CommonService service;
    private final GameActions actions;

    @Inject
    public MoreGamePresenter(GameSearchModel model, GameListContract.GameListView rootView, IRepositoryManager repositoryManager) {
        super(model, rootView);
        // Obtained once from the repository manager; getGameList is its only user here.
        service = repositoryManager.obtainRetrofitService(CommonService.class);
        // The error sink checks mRootView first, so errors that arrive after the view is released
        // are dropped.
        actions = new GameActions(model, message -> {
            if (mRootView != null) {
                mRootView.showErrorToast(message);
            }
        });
    }

    public void loadPlatforms() {
        actions.loadPlatforms(platforms -> mRootView.showPlatforms(platforms));
    }

    /** key: the home section's; an empty page ends the list. */
    public void getGameList(String key, String page, final boolean refresh) {
        // The channel id is sent as text and the second argument is fixed at "1"; key selects the
        // home section and page selects the page.
        service.homepageMoreGameList(AppHelper.getChannelId() + "", "1", key, page)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe((MoreGameResult result) -> {
                    if (result.getCode() != 0) {
                        mRootView.showErrorToast(result.getMsg());
                    } else if (result.getData() == null || result.getData().getData() == null || result.getData().getData().isEmpty()) {
                        mRootView.showLoadMoreEnd();
                    } else {
                        // The whole data block goes to the view, not just the list.
                        mRootView.showGames(result.getData(), refresh);
                    }
                }, throwable -> {
                    if (mRootView != null) {
                        mRootView.showNetworkError();
                    }
                });
    }

    public void getDownloadInfo(String gameId, String platformId) {
        actions.loadDownloadInfo(gameId, platformId, infos -> mRootView.showDownloadInfo(infos));
    }

    public void getDiscounts(String gameId, String platformId) {
        actions.loadDiscounts(gameId, platformId, discounts -> mRootView.showDiscounts(discounts));
    }

    public void getGameAccount(String pfGameId, String gaid) {
        actions.loadGameAccount(pfGameId, gaid, account -> mRootView.showGameAccount(account));
    }

    public void getUserService() {
        actions.loadUserService(data -> mRootView.setServiceData(data));
    }
}
