/*
 * Fetches the customer-service info for the my-games screen and hands it to the view, or shows the
 * server's message when the code is non-zero.
 */
package com.dalsalor.guardian.mvp.presenter;

import com.dalsalor.guardian.mvp.contract.MyDownloadContract;
import com.dalsalor.guardian.mvp.model.ProductModel;
import com.dalsalor.guardian.mvp.model.entity.UserServiceResult;
import com.jess.arms.mvp.BasePresenter;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * My games: the customer-service info (the list itself is read from the device's tables).
 */
public class MyDownloadPresenter extends BasePresenter<ProductModel, MyDownloadContract.View> {

    @Inject
    public MyDownloadPresenter(ProductModel model, MyDownloadContract.View rootView) {
        super(model, rootView);
    }

    public void loadUserService(String cid) {
        // The channel id comes from the caller; nothing here reads the user or the application.
        mModel.getUserService(cid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UserServiceResult>() {
                    @Override
                    public void accept(UserServiceResult result) {
                        if (result.getCode() == 0) {
                            mRootView.setUserData(result.getData());
                        } else {
                            mRootView.showError(result.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Network failures are only printed; the view gets no call, so it keeps
                        // whatever it showed before.
                        throwable.printStackTrace();
                    }
                });
    }
}
