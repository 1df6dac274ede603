/*
 * Fetches the commission totals and the paged commission list for the share-earnings screen; both
 * take the channel id and the user id from the caller. Each reply goes to a success path, to the
 * server's message, or to a network-error call, and the list also reports the end of its data.
 */
package com.dalsalor.guardian.mvp.presenter;

import com.dalsalor.guardian.mvp.contract.MyEarningsContract;
import com.dalsalor.guardian.mvp.model.entity.ShareEarningsListResult;
import com.dalsalor.guardian.mvp.model.entity.ShareEarningsResult;
import com.jess.arms.mvp.BasePresenter;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The commissions a user's shares earned: the totals, and the list a page at a time.
 */
public class MyEarningsPresenter extends BasePresenter<MyEarningsContract.MyEarningsModel, MyEarningsContract.MyEarningsView> {

    @Inject
    public MyEarningsPresenter(MyEarningsContract.MyEarningsModel model, MyEarningsContract.MyEarningsView rootView) {
        super(model, rootView);
    }

    public void requestShareEarnings(String cid, String userId) {
        mModel.getTotalCommision(cid, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ShareEarningsResult>() {
                    @Override
                    public void accept(ShareEarningsResult result) throws Exception {
                        // Code 0 alone is not enough: a code-0 reply with no data shows the
                        // message instead of the totals.
                        if (result.getCode() == 0 && result.getData() != null) {
                            // The whole result is passed, not just its data.
                            mRootView.showEarnings(result);
                        } else {
                            mRootView.showText(result.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        if (mRootView != null) {
                            mRootView.showNetError();
                        }
                    }
                });
    }

    public void requestEarningsList(String cid, String userId, String page, final boolean isRefresh) {
        mModel.getCommisionList(cid, userId, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ShareEarningsListResult>() {
                    @Override
                    public void accept(ShareEarningsListResult result) throws Exception {
                        if (result.getCode() != 0) {
                            mRootView.showText(result.getMsg());
                            // A failing code also ends loading; a network failure, below, calls
                            // only showNetError.
                            mRootView.showLoadEnd();
                        } else if (result.getData() == null || result.getData().getData() == null || result.getData().getData().isEmpty()) {
                            mRootView.showLoadEnd();
                        } else {
                            // isRefresh is passed on unchanged and tells the view whether this
                            // page replaces the list.
                            mRootView.showEarningsList(result.getData().getData(), isRefresh);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        if (mRootView != null) {
                            mRootView.showNetError();
                        }
                    }
                });
    }
}
