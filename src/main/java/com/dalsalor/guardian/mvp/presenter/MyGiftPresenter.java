/*
 * Fetches one page of gift codes for the user id the caller gives, and sends the codes, the
 * server's message or the end of the list to the view.
 */
package com.dalsalor.guardian.mvp.presenter;

import com.dalsalor.guardian.mvp.contract.GiftContract;
import com.dalsalor.guardian.mvp.model.entity.MyGiftResult;
import com.jess.arms.mvp.BasePresenter;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * My gifts: the user's claimed gift codes, a page at a time; an empty page ends the list.
 */
public class MyGiftPresenter extends BasePresenter<GiftContract.MyGiftModel, GiftContract.MyGiftView> {

    @Inject
    public MyGiftPresenter(GiftContract.MyGiftModel model, GiftContract.MyGiftView rootView) {
        super(model, rootView);
    }

    public void loadGifts(String userId, String page, final boolean isRefresh) {
        mModel.getMyGifts(userId, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MyGiftResult>() {
                    @Override
                    public void accept(MyGiftResult result) throws Exception {
                        // A result that arrives after the view is released is dropped.
                        if (mRootView == null) {
                            return;
                        }
                        // A failing code shows the server's message and also ends loading.
                        if (result.getCode() != 0) {
                            mRootView.showMessage(result.getMsg());
                            mRootView.showLoadEnd();
                        } else if (result.getData() != null && result.getData().getData() != null
                                && !result.getData().getData().isEmpty()) {
                            // Only a non-empty list reaches showGifts; isRefresh is passed through
                            // unchanged.
                            mRootView.showGifts(result.getData().getData(), isRefresh);
                        } else {
                            mRootView.showLoadEnd();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A network failure prints the error and only ends loading, with no
                        // message to the user.
                        throwable.printStackTrace();
                        if (mRootView != null) {
                            mRootView.showLoadEnd();
                        }
                    }
                });
    }
}
