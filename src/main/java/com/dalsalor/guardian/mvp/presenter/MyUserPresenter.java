/*
 * Fetches the registration totals and the paged list of users brought in by shares, for the
 * channel id and user id the caller gives. The totals come back as a ShareEarningsResult, the same
 * type the earnings screen uses. Each list reply ends in a page, a failure message or
 * onNoMoreData, and onNoMoreData follows every list failure so loading stops.
 */
package com.dalsalor.guardian.mvp.presenter;

import com.dalsalor.guardian.mvp.contract.EarningsContract;
import com.dalsalor.guardian.mvp.model.entity.ShareEarningsResult;
import com.dalsalor.guardian.mvp.model.entity.ShareUserListResult;
import com.jess.arms.mvp.BasePresenter;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The users a user's shares brought in: the registration totals, and the list a page at a time.
 */
public class MyUserPresenter extends BasePresenter<EarningsContract.EarningsModel, EarningsContract.EarningsView> {

    @Inject
    public MyUserPresenter(EarningsContract.EarningsModel model, EarningsContract.EarningsView rootView) {
        super(model, rootView);
    }

    public void getEarnings(String cid, String userId) {
        mModel.getRegistTotal(cid, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ShareEarningsResult>() {
                    @Override
                    public void accept(ShareEarningsResult result) throws Exception {
                        // The totals need code 0 and a data block; otherwise the server's message
                        // goes to onLoadFailed.
                        if (result.getCode() == 0 && result.getData() != null) {
                            mRootView.showEarnings(result);
                        } else {
                            mRootView.onLoadFailed(result.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        if (mRootView != null) {
                            // A network failure on the totals calls onNetworkError only.
                            mRootView.onNetworkError();
                        }
                    }
                });
    }

    public void getUserList(String cid, String userId, String page, final boolean clear) {
        mModel.getRegistList(cid, userId, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ShareUserListResult>() {
                    @Override
                    public void accept(ShareUserListResult result) throws Exception {
                        if (result.getCode() != 0) {
                            mRootView.onLoadFailed(result.getMsg());
                            // A failing code also reports no more data, so the list stops loading.
                            mRootView.onNoMoreData();
                        } else if (result.getData() == null || result.getData().getData() == null || result.getData().getData().isEmpty()) {
                            mRootView.onNoMoreData();
                        } else {
                            // clear is passed through to showUserList unchanged.
                            mRootView.showUserList(result.getData().getData(), clear);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        if (mRootView != null) {
                            mRootView.onNetworkError();
                            // A network failure on the list both reports the error and ends the
                            // list.
                            mRootView.onNoMoreData();
                        }
                    }
                });
    }
}
