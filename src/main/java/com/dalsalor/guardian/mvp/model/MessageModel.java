/*
 * Pages through the player's comment messages and the message centre, and marks the message centre
 * read. All three go through CommonService.
 */
package com.dalsalor.guardian.mvp.model;

import com.dalsalor.guardian.app.utils.AppHelper;
import com.dalsalor.guardian.mvp.model.api.service.CommonService;
import com.dalsalor.guardian.mvp.model.entity.BaseResult;
import com.dalsalor.guardian.mvp.model.entity.MessageCenterResult;
import com.dalsalor.guardian.mvp.model.entity.MessageResult;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;

import javax.inject.Inject;

import io.reactivex.Observable;

/**
 * The player's messages, and the player's comments with their audit.
 */
public class MessageModel extends BaseModel {

    @Inject
    public MessageModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    public Observable<MessageResult> getMyComments(String appUserId, String userId, String page) {
        // Two user ids are sent, appUserId then userId. Unlike the other two methods, no channel
        // id is added.
        return service().getCommentMessage(appUserId, userId, page, "1");
    }

    public Observable<MessageCenterResult> getMessages(String appUserId, String page) {
        // The channel id and "1" come before the user id and page, the same leading pair
        // markAllRead sends.
        return service().getMessageList(AppHelper.getChannelId() + "", "1", appUserId, page);
    }

    /** Marks every message of the player read. */
    public Observable<BaseResult> markAllRead(String appUserId) {
        return service().changeMessageStatus(AppHelper.getChannelId() + "", "1", appUserId);
    }

    private CommonService service() {
        return mRepositoryManager.obtainRetrofitService(CommonService.class);
    }
}
