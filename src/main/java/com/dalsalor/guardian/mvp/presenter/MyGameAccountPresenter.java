/*
 * Loads the signed-in user's claimed game accounts one page at a time; it refuses locally when
 * nobody is signed in and otherwise sorts each reply into a page, the end of the list, or an error
 * message.
 */
package com.dalsalor.guardian.mvp.presenter;

import com.dalsalor.guardian.app.GuardianApplication;
import com.dalsalor.guardian.mvp.contract.MyGameAccountContract;
import com.dalsalor.guardian.mvp.model.entity.MyAccountResult;
import com.jess.arms.mvp.BasePresenter;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The game accounts the signed-in user has claimed, a page at a time.
 */
public class MyGameAccountPresenter extends BasePresenter<MyGameAccountContract.Model, MyGameAccountContract.View> {

    @Inject
    public MyGameAccountPresenter(MyGameAccountContract.Model model, MyGameAccountContract.View rootView) {
        super(model, rootView);
    }

    public void loadAccounts(String page, final boolean isFirstPage) {
        // A signed-out user gets a please-log-in message, and no request is sent.
        if (!GuardianApplication.isLoggedIn()) {
            mRootView.showError("请先登录");
            return;
        }
        // The user id is read from the application at call time.
        mModel.getMyAccount(GuardianApplication.getUserInfo().getId(), page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MyAccountResult>() {
                    @Override
                    public void accept(MyAccountResult result) throws Exception {
                        // A failing code shows only the server's message; unlike an empty page, it
                        // does not call showNoMoreData.
                        if (result.getCode() != 0) {
                            mRootView.showError(result.getMsg());
                        } else if (result.getData() == null || result.getData().getData() == null || result.getData().getData().isEmpty()) {
                            mRootView.showNoMoreData();
                        } else {
                            // isFirstPage is passed on unchanged, so the view knows whether this
                            // is the first page.
                            mRootView.showAccounts(result.getData().getData(), isFirstPage);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        if (mRootView != null) {
                            // Any network error shows the same fixed network-error message.
                            mRootView.showError("网络异常");
                        }
                    }
                });
    }
}
