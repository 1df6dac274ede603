/*
 * FriendGameModel sends the post through submitForm and fetches the default game and the balance,
 * each as an RxJava Observable. FriendGameView receives the DefaultGame taken from
 * FriendDefaultGameResult, and the balance as a plain string.
 */
package com.dalsalor.guardian.mvp.contract;

import com.dalsalor.guardian.mvp.model.entity.BaseResult;
import com.dalsalor.guardian.mvp.model.entity.FriendDefaultGameResult;
import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;

import java.util.List;

import io.reactivex.Observable;

/**
 * A new forum post (UploadFriendsActivity): its game, text, images and, for a question, its reward.
 */
public interface FriendGameContract {

    interface FriendGameView extends IView {
        void showDefaultGame(FriendDefaultGameResult.DefaultGame defaultGame);

        void showBalance(String balance);
    }

    interface FriendGameModel extends IModel {
        /**
         * Every argument is a String except pictures, a list; the reward travels in money as text.
         */
        Observable<BaseResult> submitForm(String os, String appUserId, String cid, String gameName, String gameId, String content,
                                          List<String> pictures, String artType, String money);

        /**
         * Only the user id is sent, so the default game depends on the player alone.
         */
        Observable<FriendDefaultGameResult> getDefaultGame(String appUserId);

        /** The player's balance. */
        Observable<BaseResult> getBalance(String appUserId);
    }
}
