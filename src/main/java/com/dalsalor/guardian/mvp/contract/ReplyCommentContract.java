package com.dalsalor.guardian.mvp.contract;

import com.dalsalor.guardian.mvp.model.entity.ReplyCommentResult;
import com.jess.arms.mvp.IView;

/**
 * A comment with its replies (its model is CommentContract's).
 */
public interface ReplyCommentContract {

    interface ReplyCommentView extends IView {
        /** The comment and a page of its replies, or the next page when isLoadMore. */
        void showComments(ReplyCommentResult result, boolean isLoadMore);

        /** The comment, which has no replies. */
        void showParent(ReplyCommentResult result);

        /**
         * Kept apart from showError, which carries a message.
         */
        void onNetworkError();

        void showError(String message);

        /** Shows the comment and its first page of replies again. */
        void onRefresh();
    }
}
