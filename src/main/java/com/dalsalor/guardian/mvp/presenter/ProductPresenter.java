/*
 * Serves a product screen with two independent requests on ProductModel: the customer-service info
 * for a channel id and the product details for a game id. Both run on the io scheduler and report
 * on the main thread. They handle failure differently. The service lookup only prints errors and
 * ignores non-zero codes. The details request shows the server's message for a non-zero code and a
 * fixed message for a network failure.
 */
package com.dalsalor.guardian.mvp.presenter;

import com.dalsalor.guardian.mvp.contract.ProductContract;
import com.dalsalor.guardian.mvp.model.ProductModel;
import com.dalsalor.guardian.mvp.model.entity.ProductNameResult;
import com.dalsalor.guardian.mvp.model.entity.UserServiceResult;
import com.jess.arms.mvp.BasePresenter;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * A private-server product's page: the product and the customer-service info.
 */
public class ProductPresenter extends BasePresenter<ProductModel, ProductContract.ProductView> {

    @Inject
    public ProductPresenter(ProductModel model, ProductContract.ProductView rootView) {
        super(model, rootView);
    }

    public void requestUserService(String cid) {
        mModel.getUserService(cid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UserServiceResult>() {
                    @Override
                    public void accept(UserServiceResult result) {
                        if (result.getCode() == 0) {
                            mRootView.setUserService(result.getData());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    public void requestProductName(String gameId) {
        mModel.getGoodsInfo(gameId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ProductNameResult>() {
                    @Override
                    public void accept(ProductNameResult result) {
                        // Code 0 hands the data to setProductName. Any other code shows the
                        // server's msg text through the same showError used for network failures.
                        if (result.getCode() == 0) {
                            mRootView.setProductName(result.getData());
                        } else {
                            mRootView.showError(result.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // The view reference is checked for null only on this failure path, before
                        // the fixed message is shown.
                        if (mRootView != null) {
                            mRootView.showError("网络异常");
                        }
                    }
                });
    }
}
