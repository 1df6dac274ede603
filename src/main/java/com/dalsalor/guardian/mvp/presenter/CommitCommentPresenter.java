/*
 * Checks that a user is signed in and the comment text is not blank. It then disables the submit
 * control, sends the comment and its image paths through the model, and re-enables the control
 * once the request ends in success, rejection or failure. The model receives both the user's
 * getId() and getUserid(), with the screen's fields passed unchanged.
 */
package com.dalsalor.guardian.mvp.presenter;

import android.text.TextUtils;

import com.dalsalor.common.db.entity.UserDataBean;
import com.dalsalor.guardian.app.GuardianApplication;
import com.dalsalor.guardian.mvp.contract.CommentView;
import com.dalsalor.guardian.mvp.model.CommitCommentModel;
import com.dalsalor.guardian.mvp.model.entity.BaseResult;
import com.jess.arms.mvp.BasePresenter;

import java.util.List;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Posts the signed-in user's comment on a game, with its images; the submit stays disabled while it is sent.
 */
public class CommitCommentPresenter extends BasePresenter<CommitCommentModel, CommentView> {

    @Inject
    public CommitCommentPresenter(CommitCommentModel model, CommentView rootView) {
        super(model, rootView);
    }

    public void commitComment(String gameName, final String gameId, String score, String content, String type,
                              String parentId, String rebate, String account, String status, String platformId,
                              List<String> imagePaths) {
        UserDataBean user = GuardianApplication.getUserInfo();
        if (user == null) {
            mRootView.showError("请先登录");
            return;
        }
        // trim() makes whitespace-only text count as empty. content must be non-null.
        if (TextUtils.isEmpty(content.trim())) {
            mRootView.showError("评论内容不能为空");
            return;
        }
        // Disabling before the request stops a second submit while one is in flight.
        mRootView.setCommitEnabled(false);
        mModel.commitComment(user.getId(), gameId, user.getUserid(), gameName, score, content, type, parentId,
                rebate, account, status, platformId, imagePaths)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResult>() {
                    @Override
                    public void accept(BaseResult result) throws Exception {
                        // Re-enabled before the code check, so a rejected comment can be sent
                        // again.
                        mRootView.setCommitEnabled(true);
                        if (result.getCode() == 0) {
                            // gameId is final so this inner class can pass it back to the view.
                            mRootView.onCommentSuccess(result.getMsg(), gameId);
                        } else {
                            mRootView.showError(result.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        if (mRootView != null) {
                            // Re-enabled on a transport failure too, as long as the view is still
                            // attached.
                            mRootView.setCommitEnabled(true);
                            mRootView.showError("网络异常");
                        }
                    }
                });
    }
}
