package com.dalsalor.guardian.mvp.contract;

import com.dalsalor.guardian.mvp.model.entity.FriendDefaultGameResult;
import com.jess.arms.mvp.IView;

/**
 * Replying to a forum post with text, images and a game.
 */
public interface ReplyFriendsContract {

    /**
     * The default game for a new reply; the reply itself reports back only through
     * onSubmitSuccess.
     */
    interface ReplyFriendsView extends IView {
        void showDefaultGame(FriendDefaultGameResult.DefaultGame defaultGame);

        void onSubmitSuccess();
    }
}
