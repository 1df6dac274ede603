/*
 * Loads the current user's posts of one type, one page at a time, through the inherited request
 * helper and userId.
 */
package com.dalsalor.guardian.mvp.presenter;

import com.dalsalor.guardian.mvp.contract.MyFriendsContract;
import com.dalsalor.guardian.mvp.model.ForumModel;
import com.dalsalor.guardian.mvp.model.entity.MyFriendContentResult;

import java.util.List;

import javax.inject.Inject;

/**
 * My circle: my posts and replies by page.
 */
public class MyFriendsPresenter extends ForumPresenter<MyFriendsContract.MyFriendsView> {

    @Inject
    public MyFriendsPresenter(ForumModel model, MyFriendsContract.MyFriendsView rootView) {
        super(model, rootView);
    }

    /** Page page of my posts of a type: all ("0"), content ("1"), questions ("2"), replies ("3"). */
    public void getForums(String type, String page, final boolean refresh) {
        // The model takes user, page and type in that order, unlike this method's type-then-page
        // order.
        request(mModel.getMyForums(userId(), page, type), result -> {
            List<MyFriendContentResult.Result.Forum> forums = result.getData() == null ? null : result.getData().getData();
            // An empty or missing list is shown as no more data.
            if (forums != null && !forums.isEmpty()) {
                mRootView.showForums(forums, refresh);
            } else {
                mRootView.showNoMoreData();
            }
        });
    }
}
