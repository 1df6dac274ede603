/*
 * Lists a game's servers and, page by page, its goods on a chosen server. Both requests run on an
 * io thread, deliver on the main thread and share the NetworkError handler. Every failure on the
 * goods list also calls showNoMoreData, so load-more ends instead of waiting. The server list only
 * shows the error.
 */
package com.dalsalor.guardian.mvp.presenter;

import com.dalsalor.guardian.mvp.contract.GoodsContract;
import com.dalsalor.guardian.mvp.model.GoodsModel;
import com.dalsalor.guardian.mvp.model.entity.GoodsDetailResult;
import com.dalsalor.guardian.mvp.model.entity.GoodsServerResult;
import com.jess.arms.mvp.BasePresenter;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class GoodsPresenter extends BasePresenter<GoodsModel, GoodsContract.View> {

    @Inject
    public GoodsPresenter(GoodsModel model, GoodsContract.View rootView) {
        super(model, rootView);
    }

    public void getServerList(String gameId) {
        mModel.getServerList(gameId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<GoodsServerResult>() {
                    @Override
                    public void accept(GoodsServerResult result) {
                        if (result.getCode() == 0) {
                            mRootView.showServers(result.getData());
                        } else {
                            mRootView.showError(result.getMsg());
                        }
                    }
                }, new NetworkError());
    }

    /**
     * isRefresh tells showGoods whether this page replaces the goods shown or is added to them.
     */
    public void getGoodsList(String gameId, String server, String page, final boolean isRefresh) {
        mModel.getGoodsList(gameId, server, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<GoodsDetailResult>() {
                    @Override
                    public void accept(GoodsDetailResult result) {
                        if (result.getCode() != 0) {
                            mRootView.showError(result.getMsg());
                            // Called after the error as well, so paging also stops when the server
                            // answers with a failure.
                            mRootView.showNoMoreData();
                        } else if (result.getData() == null || result.getData().getData() == null
                                || result.getData().getData().isEmpty()) {
                            mRootView.showNoMoreData();
                        } else {
                            mRootView.showGoods(result.getData().getData(), isRefresh);
                        }
                    }
                }, new NetworkError());
    }

    /**
     * An inner, not static, class so it can reach mRootView. Each request gets its own instance,
     * and the null check covers a view already gone when the error arrives.
     */
    private class NetworkError implements Consumer<Throwable> {
        @Override
        public void accept(Throwable throwable) {
            throwable.printStackTrace();
            if (mRootView != null) {
                mRootView.showError("网络异常");
                mRootView.showNoMoreData();
            }
        }
    }
}
