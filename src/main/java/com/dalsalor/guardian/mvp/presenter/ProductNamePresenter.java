/*
 * Drives a goods product screen through the shared ProductModel with four independent requests: a
 * customer-service lookup, the product's details, its server tabs and pages of its goods. Every
 * request subscribes on the io scheduler and observes on the main thread. All four share one error
 * consumer, so any network failure ends in the same message. Non-zero response codes are handled
 * per request: the details and goods requests show the server's message, the service lookup
 * ignores them, and the server list passes null to the view.
 */
package com.dalsalor.guardian.mvp.presenter;

import com.dalsalor.guardian.mvp.contract.ProductNameContract;
import com.dalsalor.guardian.mvp.model.ProductModel;
import com.dalsalor.guardian.mvp.model.entity.GoodsDetailResult;
import com.dalsalor.guardian.mvp.model.entity.GoodsServerResult;
import com.dalsalor.guardian.mvp.model.entity.ProductNameResult;
import com.dalsalor.guardian.mvp.model.entity.UserServiceResult;
import com.jess.arms.mvp.BasePresenter;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * A goods product's page: the product, its servers, its goods a page at a time, and customer service.
 */
public class ProductNamePresenter extends BasePresenter<ProductModel, ProductNameContract.ProductNameView> {
    /**
     * Shared by every subscription below. It checks mRootView for null because the reference can
     * be null when a failure arrives. It shows a fixed message rather than the throwable's text.
     */
    private final Consumer<Throwable> onError = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) {
            if (mRootView != null) {
                mRootView.showError("网络异常");
            }
        }
    };

    @Inject
    public ProductNamePresenter(ProductModel model, ProductNameContract.ProductNameView rootView) {
        super(model, rootView);
    }

    /**
     * A non-zero code is dropped silently, unlike in requestProductInfo, so the view keeps
     * whatever service data it already had.
     */
    public void requestUserService(String cid) {
        mModel.getUserService(cid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UserServiceResult>() {
                    @Override
                    public void accept(UserServiceResult result) {
                        if (result.getCode() == 0) {
                            mRootView.setServiceData(result.getData());
                        }
                    }
                }, onError);
    }

    public void requestProductInfo(String gameId) {
        mModel.getGoodsInfo(gameId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ProductNameResult>() {
                    @Override
                    public void accept(ProductNameResult result) {
                        if (result.getCode() == 0) {
                            mRootView.showProductInfo(result.getData());
                        } else {
                            mRootView.showError(result.getMsg());
                        }
                    }
                }, onError);
    }

    public void requestServerList(String gameId) {
        mModel.getServerList(gameId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<GoodsServerResult>() {
                    @Override
                    public void accept(GoodsServerResult result) {
                        // For any non-zero code showServerTabs receives null instead of an error
                        // message, so the view decides what an absent server list looks like.
                        mRootView.showServerTabs(result.getCode() == 0 ? result.getData() : null);
                    }
                }, onError);
    }

    /** An empty page ends the list; a refresh's page replaces the list. */
    public void requestGoodsList(String gameId, String server, String page, final boolean isRefresh) {
        // isRefresh is final so that the consumer can read it once the page arrives.
        mModel.getGoodsList(gameId, server, page).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<GoodsDetailResult>() {
                    @Override
                    public void accept(GoodsDetailResult result) {
                        // The checks run in order. A non-zero code shows the message. Then a null
                        // wrapper, a null list or an empty list all call onLoadMoreEnd; for
                        // example, code 0 with an empty list ends loading. Only a non-empty list
                        // reaches showGoodsList.
                        if (result.getCode() != 0) {
                            mRootView.showError(result.getMsg());
                        } else if (result.getData() == null || result.getData().getData() == null || result.getData().getData().isEmpty()) {
                            mRootView.onLoadMoreEnd();
                        } else {
                            mRootView.showGoodsList(result.getData().getData(), isRefresh);
                        }
                    }
                }, onError);
    }
}
