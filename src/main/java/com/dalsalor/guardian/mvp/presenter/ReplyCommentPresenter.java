package com.dalsalor.guardian.mvp.presenter;

import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.dalsalor.common.db.entity.UserDataBean;
import com.dalsalor.guardian.app.GuardianApplication;
import com.dalsalor.guardian.app.utils.AppHelper;
import com.dalsalor.guardian.mvp.contract.CommentContract;
import com.dalsalor.guardian.mvp.contract.ReplyCommentContract;
import com.dalsalor.guardian.mvp.model.entity.BaseResult;
import com.dalsalor.guardian.mvp.model.entity.ReplyCommentResult;
import com.dalsalor.guardian.mvp.ui.activity.LoginActivity;
import com.jess.arms.integration.AppManager;
import com.jess.arms.mvp.BasePresenter;
import com.jess.arms.widget.imageloader.ImageLoader;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import javax.inject.Inject;

/**
 * Replies, likes and new comments on a game's comments. Guests are sent to the login screen where
 * a user is needed.
 */
public class ReplyCommentPresenter extends BasePresenter<CommentContract.CommentModel, ReplyCommentContract.ReplyCommentView> {
    private RxErrorHandler errorHandler;
    private Application application;
    private ImageLoader imageLoader;
    private AppManager appManager;

    @Inject
    public ReplyCommentPresenter(CommentContract.CommentModel model, ReplyCommentContract.ReplyCommentView rootView
            , RxErrorHandler errorHandler, Application application, ImageLoader imageLoader, AppManager appManager) {
        super(model, rootView);
        this.errorHandler = errorHandler;
        this.application = application;
        this.imageLoader = imageLoader;
        this.appManager = appManager;
    }

    /**
     * An empty parent id is rejected before the login check. A guest gets the login screen, and no
     * request is made.
     */
    public void replyComment(String parentId, String commentId, String commentBody, final boolean more) {

        if(TextUtils.isEmpty(parentId)) {
            mRootView.showError("评论id不能为空");
            return;
        }

        if(!GuardianApplication.isLoggedIn()) {
            // The login screen is started from the top Activity, so it opens in that Activity's
            // task.
            mRootView.launchActivity(new Intent(appManager.getTopActivity(), LoginActivity.class));
        } else {
            String commentUser = GuardianApplication.getUserInfo().getId();
            // The channel id is turned into a string by joining it with "".
            mModel.replyComment(parentId, commentId, commentUser, AppHelper.getChannelId() + "", commentBody)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ReplyCommentResult>() {
                        @Override
                        public void accept(ReplyCommentResult result) throws Exception {
                            if(result.getCode() == 0) {
                                // A reply list with children is shown along with the more flag.
                                // Otherwise only the parent comment is shown.
                                if(result.getData().getChild().getData().size() > 0) {
                                    mRootView.showComments(result, more);
                                } else {
                                    mRootView.showParent(result);
                                }
                            } else {
                                mRootView.showError(result.getMsg());
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                            // The view may already be released when the error arrives.
                            if (null != mRootView) {
                                mRootView.onNetworkError();
                            }
                        }
                    });
        }

    }

    /**
     * There is no login check here. The user id is read directly, so the method is only for
     * signed-in users.
     */
    public void likeComment(String parentId) {
        String uid = GuardianApplication.getUserInfo().getId();
        mModel.likeComment(uid, parentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResult>() {
                    @Override
                    public void accept(BaseResult result) throws Exception {
                        if (result.getCode() == 0) {
                            mRootView.showMessage(result.getData());
                        } else {
                            mRootView.showError(result.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        if (null != mRootView) {
                            mRootView.showError("点赞失败");
                        }
                    }
                });
    }

    /**
     * The game name is checked first, then the content, and only then the login. An empty field is
     * reported even to a guest.
     */
    public void postComment(String gameName, String uid, String title, String content, String gameCoverUrl,
                            String gameId, String pid, String status, String score, String type) {
        if(TextUtils.isEmpty(gameName)) {
            mRootView.showError("游戏名不能为空");
            return;
        }
        if(TextUtils.isEmpty(content)) {
            mRootView.showError("评论内容不能为空");
            return;
        }
        UserDataBean userDataBean = GuardianApplication.getUserInfo();
        // Signed in here means a stored user with a non-empty userid. What is sent, though, is its
        // getId value.
        if (null != userDataBean && !TextUtils.isEmpty(userDataBean.getUserid())) {
            mModel.postComment(userDataBean.getId(), uid, AppHelper.getChannelId() + "", gameName, title, content,
                    gameCoverUrl, gameId, pid, status, score, type)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<BaseResult>() {
                        @Override
                        public void accept(BaseResult result) throws Exception {
                            if (result.getCode() == 0) {
                                // The list is reloaded first, then the server's message is shown.
                                mRootView.onRefresh();
                                mRootView.showMessage(result.getData());
                            } else {
                                mRootView.showError(result.getMsg());
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            if (null != mRootView) {
                                mRootView.showError("网络异常");
                            }
                        }
                    });
        } else {
            mRootView.launchActivity(new Intent(appManager.getTopActivity(), LoginActivity.class));
        }

    }

    /**
     * The injected helpers are dropped with the presenter, so they are not held past the view's
     * life.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.errorHandler = null;
        this.appManager = null;
        this.imageLoader = null;
        this.application = null;
    }
}
