package com.dalsalor.guardian.mvp.contract;

import com.dalsalor.guardian.mvp.model.entity.ForumDetailResult;
import com.dalsalor.guardian.mvp.model.entity.FriendsReplyListResult;
import com.jess.arms.mvp.IView;

import java.util.List;

/**
 * A forum post with its replies: follow, like, accept a reply, close a question.
 */
public interface FriendsDetailContract {

    /**
     * Only the view is declared here: the post, its replies by page, and what closing a question
     * or accepting a reply leads to.
     */
    interface FriendsDetailView extends IView {
        /**
         * The post itself, shown above its replies.
         */
        void showDetail(ForumDetailResult.Detail detail);

        /** A page of replies, appended when isLoadmore; reviewCount is how many the post has. */
        void showReplies(List<FriendsReplyListResult.Data.Comment> replies, boolean isLoadmore, int reviewCount);

        /** There are no more replies. */
        void onLoadMoreEnd();

        /** The question is closed. */
        void onCloseSuccess();

        /** The replies changed (a reply was accepted): they load again from the first page. */
        void refreshReplies();
    }
}
