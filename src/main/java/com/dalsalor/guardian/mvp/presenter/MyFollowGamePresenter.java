/*
 * Lists the followed games page by page and unfollows one, using the request, tell and userId
 * helpers it inherits from ForumPresenter.
 */
package com.dalsalor.guardian.mvp.presenter;

import com.dalsalor.guardian.mvp.contract.MyFollowGameContract;
import com.dalsalor.guardian.mvp.model.ForumModel;
import com.dalsalor.guardian.mvp.model.entity.FollowGameListResult;

import java.util.List;

import javax.inject.Inject;

/**
 * The games I follow by page, and no longer following one.
 */
public class MyFollowGamePresenter extends ForumPresenter<MyFollowGameContract.MyFollowGameView> {

    @Inject
    public MyFollowGamePresenter(ForumModel model, MyFollowGameContract.MyFollowGameView rootView) {
        super(model, rootView);
    }

    public void requestGameList(String page, final boolean isRefresh) {
        request(mModel.getFollowedGames(userId(), page), result -> {
            // Null data, a null list and an empty list all end the list with showNoMoreData.
            List<FollowGameListResult.Result.GameMessage> games = result.getData() == null ? null : result.getData().getData();
            if (games != null && !games.isEmpty()) {
                mRootView.showGameList(games, isRefresh);
            } else {
                mRootView.showNoMoreData();
            }
        });
    }

    public void cancelFollow(String gameId) {
        // The current user and the game id are sent; no view method is called here.
        tell(mModel.changeGameFollow(userId(), gameId));
    }
}
