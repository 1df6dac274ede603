/*
 * Loads one page of the games tab straight from CommonService, obtained through the repository
 * manager, so no model goes to the base class. A nonzero code shows the server's msg, and an empty
 * or missing page tells the view that loading is complete. A full page goes to showGameList with
 * the refresh flag and the page number, so the view can replace or append. A thrown error shows
 * the network-error state while the view is attached.
 */
package com.dalsalor.guardian.mvp.presenter;

import com.dalsalor.guardian.mvp.contract.GameContract;
import com.dalsalor.guardian.mvp.model.api.service.CommonService;
import com.dalsalor.guardian.mvp.model.entity.RecommentResult;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BasePresenter;
import com.jess.arms.mvp.IModel;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The games tab: recommended games and products, a page at a time.
 */
public class GamePresenter extends BasePresenter<IModel, GameContract.GameView> {
    private final IRepositoryManager repositoryManager;

    @Inject
    public GamePresenter(IRepositoryManager repositoryManager, GameContract.GameView rootView) {
        // The model is null, so mModel must not be used anywhere in this class.
        super(null, rootView);
        this.repositoryManager = repositoryManager;
    }

    /** type is the list's kind ("2": the games tab's); an empty page ends the list. */
    public void getGameList(String cid, final int page, String type, final boolean refresh) {
        // The page number is sent as text, and the fixed "1" and type go to the service unchanged.
        repositoryManager.obtainRetrofitService(CommonService.class).getHomeData(cid, page + "", "1", type)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RecommentResult>() {
                    @Override
                    public void accept(RecommentResult result) {
                        if (result.getCode() != 0) {
                            mRootView.showError(result.getMsg());
                        } else if (result.getData() == null || result.getData().getData() == null || result.getData().getData().isEmpty()) {
                            mRootView.showLoadComplete();
                        } else {
                            mRootView.showGameList(result.getData().getData(), refresh, page);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (mRootView != null) {
                            mRootView.showNetworkError();
                        }
                    }
                });
    }
}
