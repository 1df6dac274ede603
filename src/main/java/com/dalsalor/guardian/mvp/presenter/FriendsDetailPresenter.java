package com.dalsalor.guardian.mvp.presenter;

import com.dalsalor.guardian.mvp.contract.FriendsDetailContract;
import com.dalsalor.guardian.mvp.model.ForumModel;
import com.dalsalor.guardian.mvp.model.entity.FriendsReplyListResult;

import java.util.List;

import javax.inject.Inject;

/**
 * A forum post and its replies by page; following its author or a reply's, liking, accepting a reply and
 * closing a question.
 */
public class FriendsDetailPresenter extends ForumPresenter<FriendsDetailContract.FriendsDetailView> {

    @Inject
    public FriendsDetailPresenter(ForumModel model, FriendsDetailContract.FriendsDetailView rootView) {
        super(model, rootView);
    }

    public void getForumDetail(String forumId, String friendUid, String artType) {
        request(mModel.getForumDetail(userId(), forumId, friendUid, artType), result -> {
            if (result.getCode() == 0 && result.getData() != null) {
                mRootView.showDetail(result.getData());
            } else {
                mRootView.showMessage(result.getMsg());
            }
        });
    }

    /** Page page of the replies: the first replaces those shown, the next ones are appended. */
    public void getReplyList(String forumId, final String page, String artType) {
        request(mModel.getReplyList(userId(), forumId, page, artType), result -> {
            // A refusal or missing data also ends loading more, so the footer does not keep
            // waiting.
            if (result.getCode() != 0 || result.getData() == null) {
                mRootView.showMessage(result.getMsg());
                mRootView.onLoadMoreEnd();
                return;
            }
            List<FriendsReplyListResult.Data.Comment> replies = result.getData().getData();
            // Page "1" always replaces the list, even with no replies, which clears the old ones.
            // A later page is appended (second argument true), and only when it holds replies.
            boolean first = "1".equals(page);
            if (first || !replies.isEmpty()) {
                mRootView.showReplies(replies, !first, result.getData().getTotal());
            }
            // Any empty page, the first one included, ends loading more.
            if (replies.isEmpty()) {
                mRootView.onLoadMoreEnd();
            }
        });
    }

    public void followUser(String friendUid) {
        follow(friendUid, true);
    }

    public void unfollowUser(String friendUid) {
        follow(friendUid, false);
    }

    /** Accepts the reply to the player's question: its writer gets the reward. */
    public void acceptReply(String forumId, String replyId, String replyUserId) {
        // The message is shown either way. Replies are reloaded only on success.
        request(mModel.accept(userId(), forumId, replyId, replyUserId), result -> {
            mRootView.showMessage(result.getMsg());
            if (result.getCode() == 0) {
                mRootView.refreshReplies();
            }
        });
    }

    /** Closes the player's question: its reward comes back. */
    public void closeQuestion(String forumId) {
        // The message is shown either way. The screen hears of success only when the code is 0.
        request(mModel.closeQuestion(userId(), forumId), result -> {
            mRootView.showMessage(result.getMsg());
            if (result.getCode() == 0) {
                mRootView.onCloseSuccess();
            }
        });
    }
}
