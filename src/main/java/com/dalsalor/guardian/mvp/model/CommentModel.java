/*
 * Implements the comment contract by passing each call straight to CommonService and returning its
 * Observable. Every request gets "1" added, and some also get the channel id.
 */
package com.dalsalor.guardian.mvp.model;

import com.dalsalor.guardian.app.utils.AppHelper;
import com.dalsalor.guardian.mvp.contract.CommentContract;
import com.dalsalor.guardian.mvp.model.api.service.CommonService;
import com.dalsalor.guardian.mvp.model.entity.AllGameCommentResult;
import com.dalsalor.guardian.mvp.model.entity.BaseResult;
import com.dalsalor.guardian.mvp.model.entity.ReplyCommentResult;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;

import javax.inject.Inject;

import io.reactivex.Observable;

public class CommentModel extends BaseModel implements CommentContract.CommentModel {

    @Inject
    public CommentModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public Observable<AllGameCommentResult> getComments(String gameId, String appUserId, String page, String type, String forumId) {
        // The channel id and "1" sit between type and forumId, so forumId is the last argument.
        return service().getAllGameComment(gameId, appUserId, page, type, AppHelper.getChannelId() + "", "1", forumId);
    }

    @Override
    public Observable<BaseResult> likeComment(String appUserId, String commentId) {
        // Sends the channel id, unlike replyComment and postComment.
        return service().setUpvote(appUserId, commentId, AppHelper.getChannelId() + "", "1");
    }

    @Override
    public Observable<ReplyCommentResult> replyComment(String commentId, String parentId, String appUserId, String userId, String page) {
        // No channel id here; "1" is the only added argument.
        return service().getReplyComment(commentId, parentId, appUserId, userId, page, "1");
    }

    @Override
    public Observable<BaseResult> postComment(String appUserId, String gameId, String userId, String gameName, String score,
                                              String content, String type, String parentId, String rebate, String account,
                                              String status, String platformId) {
        // The image-free form post, the same call CommitCommentModel makes when no images are
        // given.
        return service().commitComment(appUserId, gameId, userId, gameName, score, content, type, parentId, rebate,
                account, status, platformId, "1");
    }

    private CommonService service() {
        // Fetched from the repository manager on each call.
        return mRepositoryManager.obtainRetrofitService(CommonService.class);
    }
}
