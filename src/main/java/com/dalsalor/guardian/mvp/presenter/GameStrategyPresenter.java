/*
 * Requests a page of guides and sorts the answer into one of four view calls. Code 0 with entries
 * shows them with the refresh flag and last_page, so the view knows where paging stops. An empty
 * first page notifies the parent activity. An empty later page only ends load-more.
 */
package com.dalsalor.guardian.mvp.presenter;

import com.dalsalor.guardian.mvp.contract.GameStrategyContract;
import com.dalsalor.guardian.mvp.model.entity.GameStrategyResult;
import com.jess.arms.mvp.BasePresenter;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * A game's guides, page by page; a game with none loses its guide section.
 */
public class GameStrategyPresenter extends BasePresenter<GameStrategyContract.GameStrategyModel, GameStrategyContract.GameStrategyView> {

    @Inject
    public GameStrategyPresenter(GameStrategyContract.GameStrategyModel model, GameStrategyContract.GameStrategyView rootView) {
        super(model, rootView);
    }

    public void getStrategyList(String gameId, final String page, final boolean refresh) {
        mModel.getStrategyList(gameId, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<GameStrategyResult>() {
                    @Override
                    public void accept(GameStrategyResult result) {
                        // A detached view discards the answer, whatever its code.
                        if (mRootView == null) {
                            return;
                        }
                        if (result.getCode() != 0) {
                            mRootView.showError(result.getMsg());
                        } else if (result.getData() != null && result.getData().getData() != null && !result.getData().getData().isEmpty()) {
                            mRootView.showStrategies(result.getData().getData(), refresh, result.getData().getLast_page());
                        } else if ("1".equals(page)) {
                            mRootView.notifyParentActivity();
                        } else {
                            mRootView.showLoadMoreEnd();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Unlike a nonzero code, which shows the server's msg, a thrown error
                        // shows the fixed network-error text.
                        throwable.printStackTrace();
                        if (mRootView != null) {
                            mRootView.showError("网络异常");
                        }
                    }
                });
    }
}
