package com.dalsalor.guardian.mvp.contract;

import com.dalsalor.guardian.mvp.model.entity.MyFriendContentResult;
import com.jess.arms.mvp.IView;

import java.util.List;

/**
 * My circle: my posts and replies, on the pages of MyFriendsPagerFragment.
 */
public interface MyFriendsContract {

    interface MyFriendsView extends IView {
        /** A page of my posts; the pager itself shows none. */
        default void showForums(List<MyFriendContentResult.Result.Forum> forums, boolean refresh) {
        }

        /**
         * Empty by default, so a page with no list of posts need not implement it.
         */
        default void showNoMoreData() {
        }
    }
}
