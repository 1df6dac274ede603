package com.dalsalor.guardian.mvp.contract;

import com.dalsalor.guardian.mvp.model.entity.AllGameCommentResult;
import com.dalsalor.guardian.mvp.model.entity.BaseResult;
import com.dalsalor.guardian.mvp.model.entity.CommentItem;
import com.dalsalor.guardian.mvp.model.entity.ReplyCommentResult;
import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;

import java.util.List;

import io.reactivex.Observable;

/**
 * Game comments: the list, likes, a comment's replies and posting one.
 */
public interface CommentContract {

    /**
     * Every method but showError has an empty default, so a screen overrides only the calls it
     * handles. The two showComments overloads differ only in element type, so an implementer must
     * override the one its list uses, or its pages are dropped silently.
     */
    interface CommentView extends IView {
        /**
         * The one abstract method: every comment screen must show errors itself.
         */
        void showError(String message);

        /** The game page's list (AllCommentFragment): a like done. */
        default void showSuccess(String message) {
        }

        /** The last page is in: the footer offers to fold the list. */
        default void updateFooter() {
        }

        /** A page of comments; lastPage is the number of the last page. */
        default void showComments(List<CommentItem> items, boolean isRefresh, int lastPage) {
        }

        default void hideRefreshing() {
        }

        /** All comments of a game (GameCommentActivity): a page of them. */
        default void showComments(List<AllGameCommentResult.Result.Comment> comments, boolean isRefresh) {
        }

        /** There are no more comments to show. */
        default void showNoMoreData() {
        }

        default void showNetworkError() {
        }

        /** A comment list's presenter tells it of success and errors, never with a plain message. */
        @Override
        default void showMessage(String message) {
        }

        /** A comment list sits in a screen that closes itself. */
        @Override
        default void killMyself() {
        }
    }

    interface CommentModel extends IModel {
        /**
         * All arguments, the page included, are passed as strings.
         */
        Observable<AllGameCommentResult> getComments(String gameId, String appUserId, String page, String type, String forumId);

        Observable<BaseResult> likeComment(String appUserId, String commentId);

        Observable<ReplyCommentResult> replyComment(String commentId, String parentId, String appUserId, String userId, String page);

        /**
         * Twelve string arguments in a fixed order; swapping two still compiles but sends them
         * mismatched.
         */
        Observable<BaseResult> postComment(String appUserId, String gameId, String userId, String gameName, String score,
                                           String content, String type, String parentId, String rebate, String account,
                                           String status, String platformId);
    }
}
