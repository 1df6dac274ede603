package com.dalsalor.guardian.mvp.contract;

import com.dalsalor.guardian.mvp.model.entity.FriendsResult;
import com.jess.arms.mvp.IView;

import java.util.List;

/**
 * Searching the forum's posts, questions and game guides.
 */
public interface FriendsSearchView extends IView {
    /** A page of posts: the first of a search when isPull, else the next one. */
    void showFriendsList(List<FriendsResult.DataBeanX.DataBean> posts, boolean isPull);

    /** There are no more posts. */
    void showNoMoreData();

    /**
     * The message of a search or a page that failed.
     */
    void showError(String message);
}
