/*
 * Loads one page of a game's comments through the model and hands them to the view as CommentItem
 * wrappers, and sends a like toggle for a single comment. Both requests run on the io scheduler
 * and deliver on the Android main thread. Each callback checks mRootView first, so an answer that
 * arrives after the view is gone is dropped. userId() supplies the caller's id to both requests
 * and to CommentPresenter, and falls back to "0" when no user is signed in.
 */
package com.dalsalor.guardian.mvp.presenter;

import com.dalsalor.common.db.entity.UserDataBean;
import com.dalsalor.guardian.app.GuardianApplication;
import com.dalsalor.guardian.mvp.contract.CommentContract;
import com.dalsalor.guardian.mvp.model.entity.AllGameCommentResult;
import com.dalsalor.guardian.mvp.model.entity.BaseResult;
import com.dalsalor.guardian.mvp.model.entity.CommentItem;
import com.jess.arms.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * A game's comments, page by page, and liking one.
 */
public class AllCommentPresenter extends BasePresenter<CommentContract.CommentModel, CommentContract.CommentView> {

    @Inject
    public AllCommentPresenter(CommentContract.CommentModel model, CommentContract.CommentView rootView) {
        super(model, rootView);
    }

    /** Page page of the game's comments of a type; isRefresh when it replaces those shown. */
    public void requestComments(String gameId, String page, String type, final boolean isRefresh, String forumId) {
        // A guest's requests carry "0" as the user id, through userId().
        mModel.getComments(gameId, userId(), page, type, forumId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AllGameCommentResult>() {
                    @Override
                    public void accept(AllGameCommentResult result) {
                        if (mRootView == null) {
                            return;
                        }
                        // The refresh indicator is hidden before the code check, so it also stops
                        // when the server answers with an error code.
                        mRootView.hideRefreshing();
                        if (result.getCode() != 0) {
                            mRootView.showError(result.getMsg());
                            return;
                        }
                        // Null data or a null comment list yields an empty list here, not an
                        // exception.
                        List<CommentItem> items = new ArrayList<>();
                        if (result.getData() != null && result.getData().getData() != null) {
                            for (AllGameCommentResult.Result.Comment comment : result.getData().getData()) {
                                items.add(new CommentItem(comment));
                            }
                        }
                        // An empty page while loading more only updates the footer. An empty
                        // refresh still reaches showComments with an empty list, so the view gets
                        // the chance to clear what it shows.
                        if (items.isEmpty() && !isRefresh) {
                            mRootView.updateFooter();
                        } else {
                            // The last page defaults to 1 when data is null. For example, a
                            // refresh whose data is null calls showComments(emptyList, true, 1).
                            mRootView.showComments(items, isRefresh, result.getData() == null ? 1 : result.getData().getLast_page());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                        if (mRootView != null) {
                            // The failure path also stops the refresh indicator, so the view is
                            // not left spinning.
                            mRootView.hideRefreshing();
                            mRootView.showError("网络异常");
                        }
                    }
                });
    }

    /** Likes the comment, or takes the like back when it is liked. */
    public void upvoteComment(String commentId) {
        mModel.likeComment(userId(), commentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResult>() {
                    @Override
                    public void accept(BaseResult result) {
                        if (mRootView == null) {
                            return;
                        }
                        // Code 0 is success. The server's message is shown in both branches.
                        if (result.getCode() == 0) {
                            mRootView.showSuccess(result.getMsg());
                        } else {
                            mRootView.showError(result.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                        if (mRootView != null) {
                            mRootView.showError("点赞失败");
                        }
                    }
                });
    }

    /**
     * Static and package-visible, so subclasses and callers without an instance can use it.
     */
    static String userId() {
        UserDataBean user = GuardianApplication.getUserInfo();
        return user == null ? "0" : user.getId();
    }
}
