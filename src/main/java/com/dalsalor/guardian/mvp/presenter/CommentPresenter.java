/*
 * Adds to AllCommentPresenter a simpler loader that passes raw Comment entities to the view,
 * sending "0" as both type and forum id. It also exposes the inherited like request as upvote.
 * Loading reuses the parent's userId() and the same io and main-thread scheduling.
 */
package com.dalsalor.guardian.mvp.presenter;

import com.dalsalor.guardian.mvp.contract.CommentContract;
import com.dalsalor.guardian.mvp.model.entity.AllGameCommentResult;

import java.util.List;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * All comments of a game (GameCommentActivity), page by page, and liking one.
 */
public class CommentPresenter extends AllCommentPresenter {

    @Inject
    public CommentPresenter(CommentContract.CommentModel model, CommentContract.CommentView rootView) {
        super(model, rootView);
    }

    /** Page page of the game's comments of every type; isRefresh when they replace those shown. */
    public void getComments(String gameId, String page, final boolean isRefresh) {
        mModel.getComments(gameId, userId(), page, "0", "0")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (mRootView == null) {
                        return;
                    }
                    if (result.getCode() != 0) {
                        mRootView.showError(result.getMsg());
                        return;
                    }
                    // Null data is treated the same as an empty list.
                    List<AllGameCommentResult.Result.Comment> comments = result.getData() == null ? null : result.getData().getData();
                    // An empty page shows no-more-data even on a refresh, unlike the parent, which
                    // sends an empty refresh to showComments.
                    if (comments == null || comments.isEmpty()) {
                        mRootView.showNoMoreData();
                    } else {
                        mRootView.showComments(comments, isRefresh);
                    }
                }, throwable -> {
                    if (mRootView != null) {
                        mRootView.showNetworkError();
                    }
                });
    }

    public void upvote(String commentId) {
        // Same request and result handling as the parent's upvoteComment.
        upvoteComment(commentId);
    }
}
