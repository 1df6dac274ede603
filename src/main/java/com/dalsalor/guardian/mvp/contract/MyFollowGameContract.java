/*
 * MyFollowGameView receives followed games a page at a time as GameMessage lists, with isRefresh
 * marking a first page and showNoMoreData ending paging.
 */
package com.dalsalor.guardian.mvp.contract;

import com.dalsalor.guardian.mvp.model.entity.FollowGameListResult;
import com.jess.arms.mvp.IView;

import java.util.List;

/**
 * The games I follow.
 */
public interface MyFollowGameContract {

    interface MyFollowGameView extends IView {
        void showGameList(List<FollowGameListResult.Result.GameMessage> games, boolean isRefresh);

        void showNoMoreData();
    }
}
