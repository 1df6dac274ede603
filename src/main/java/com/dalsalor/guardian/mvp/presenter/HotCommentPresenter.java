/*
 * Runs three independent requests, each on an io thread with results on the main thread, and each
 * callback checks that the view is still attached. Hot reviews come page by page, and an empty
 * page means no more data. The share link opens the share dialog, and a claimed share reward shows
 * its data. Both share methods read the signed-in user first and do nothing for a logged-out user.
 */
package com.dalsalor.guardian.mvp.presenter;

import com.dalsalor.common.db.entity.UserDataBean;
import com.dalsalor.guardian.app.GuardianApplication;
import com.dalsalor.guardian.app.utils.AppHelper;
import com.dalsalor.guardian.mvp.contract.HotCommentContract;
import com.dalsalor.guardian.mvp.model.entity.HotCommentResult;
import com.jess.arms.mvp.BasePresenter;

import java.util.List;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Hot reviews by page, the app's share link and the reward for sharing it.
 */
public class HotCommentPresenter extends BasePresenter<HotCommentContract.HotCommentModel, HotCommentContract.HotCommentView> {

    @Inject
    public HotCommentPresenter(HotCommentContract.HotCommentModel model, HotCommentContract.HotCommentView rootView) {
        super(model, rootView);
    }

    /** Page page of hot reviews; isRefresh when they replace those shown. */
    public void getHotComments(String page, String cid, final boolean isRefresh) {
        mModel.getHotComments(page, cid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (mRootView == null) {
                        return;
                    }
                    // Data and its list are unwrapped before the code check, so a null data object
                    // gives null comments rather than an exception.
                    List<HotCommentResult.DataBeanX.DataBean> comments = result.getData() == null ? null : result.getData().getData();
                    if (result.getCode() != 0) {
                        mRootView.showError(result.getMsg());
                    } else if (comments == null || comments.isEmpty()) {
                        mRootView.showNoMoreData();
                    } else {
                        mRootView.showHotComments(comments, isRefresh);
                    }
                }, throwable -> {
                    if (mRootView != null) {
                        mRootView.showNetworkError();
                    }
                });
    }

    /** The signed-in player's link to the app, for the share popup. */
    public void getShareLink() {
        UserDataBean user = GuardianApplication.getUserInfo();
        if (user == null) {
            return;
        }
        // The channel id as text, two fixed "1" arguments and the user's id go to the model in
        // this order.
        mModel.getShareInfo(AppHelper.getChannelId() + "", "1", user.getId(), "1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (mRootView == null) {
                        return;
                    }
                    if (result.getCode() == 0) {
                        mRootView.showShareDialog(result);
                    } else {
                        mRootView.showError(result.getMsg());
                    }
                }, throwable -> {
                    if (mRootView != null) {
                        mRootView.showNetworkError();
                    }
                });
    }

    /** Claims the reward of a share: type "4" for QQ and WeChat, "3" for Moments and QZone. */
    public void submitShareType(String shareType) {
        UserDataBean user = GuardianApplication.getUserInfo();
        if (user == null) {
            return;
        }
        mModel.claimReward(shareType, user.getId(), user.getPhone())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // Only code 0 reaches the view. A failed claim or a thrown error shows
                    // nothing, and a thrown error is only printed.
                    if (mRootView != null && result.getCode() == 0) {
                        mRootView.showInfo(result.getData());
                    }
                }, Throwable::printStackTrace);
    }
}
