package com.dalsalor.guardian.mvp.contract;

import com.dalsalor.guardian.mvp.model.entity.BaseResult;
import com.dalsalor.guardian.mvp.model.entity.HotCommentResult;
import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;

import java.util.List;

import io.reactivex.Observable;

/**
 * Hot reviews (the forum tab and HotCommentsActivity): the grid by page, and sharing the app.
 */
public interface HotCommentContract {

    /**
     * Used by the forum tab as well as HotCommentsActivity, which is why killMyself does nothing
     * by default.
     */
    interface HotCommentView extends IView {
        /**
         * isRefresh marks a first page, which replaces the reviews shown.
         */
        void showHotComments(List<HotCommentResult.DataBeanX.DataBean> comments, boolean isRefresh);

        void showNoMoreData();

        void showNetworkError();

        void showError(String message);

        /** The share link came: the share popup opens with it. */
        void showShareDialog(BaseResult result);

        void showInfo(String message);

        /** The forum tab is a page of the main screen, which it does not close. */
        @Override
        default void killMyself() {
        }
    }

    interface HotCommentModel extends IModel {
        Observable<HotCommentResult> getHotComments(String page, String cid);

        /**
         * The share link for shareType; it reaches the view through showShareDialog.
         */
        Observable<BaseResult> getShareInfo(String cid, String os, String userId, String shareType);

        /**
         * The reward for a share of shareType, claimed with the user's id and phone.
         */
        Observable<BaseResult> claimReward(String shareType, String userId, String phone);
    }
}
