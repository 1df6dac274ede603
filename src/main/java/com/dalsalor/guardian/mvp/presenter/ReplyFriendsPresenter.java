/*
 * Lets the view fetch the default game for a forum reply and send a reply. Both calls go through
 * ForumPresenter's request helper and ForumModel, and both first check that a user is signed in.
 */
package com.dalsalor.guardian.mvp.presenter;

import android.text.TextUtils;

import com.dalsalor.guardian.app.GuardianApplication;
import com.dalsalor.guardian.mvp.contract.ReplyFriendsContract;
import com.dalsalor.guardian.mvp.model.ForumModel;

import java.util.List;

import javax.inject.Inject;

/**
 * Replying to a forum post: the game it names by default, and sending the reply with its images.
 */
public class ReplyFriendsPresenter extends ForumPresenter<ReplyFriendsContract.ReplyFriendsView> {

    @Inject
    public ReplyFriendsPresenter(ForumModel model, ReplyFriendsContract.ReplyFriendsView rootView) {
        super(model, rootView);
    }

    public void requestDefaultGame() {
        // Without a signed-in user nothing is requested and the view gets no callback at all.
        if (!GuardianApplication.isLoggedIn()) {
            return;
        }
        request(mModel.getDefaultGame(userId()), result -> {
            if (result.getCode() == 0) {
                mRootView.showDefaultGame(result.getData());
            }
        });
    }

    /** Sends the reply; a reply without text needs an image. */
    public void submitReply(String gameName, String gameId, String forumId, String content, List<String> pictures, String artType) {
        if (!GuardianApplication.isLoggedIn()) {
            mRootView.showMessage("请先登录");
            return;
        }
        // Text made only of spaces counts as empty. So "   " with no pictures is refused before
        // any request is made, while the same text with one picture is sent.
        if (TextUtils.isEmpty(content.trim()) && pictures.isEmpty()) {
            mRootView.showMessage("内容不能为空");
            return;
        }
        request(mModel.reply(userId(), gameName, gameId, forumId, content, pictures, artType), result -> {
            // The server's message is shown whatever the code. onSubmitSuccess follows only for
            // code 0.
            mRootView.showMessage(result.getMsg());
            if (result.getCode() == 0) {
                mRootView.onSubmitSuccess();
            }
        });
    }
}
