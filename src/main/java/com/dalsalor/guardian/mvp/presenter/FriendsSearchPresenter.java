package com.dalsalor.guardian.mvp.presenter;

import com.dalsalor.guardian.mvp.contract.FriendsSearchView;
import com.dalsalor.guardian.mvp.model.ForumModel;
import com.dalsalor.guardian.mvp.model.entity.FriendsResult;

import java.util.List;

import javax.inject.Inject;

/**
 * Searching the forum by page, following the writers of posts and liking posts.
 */
public class FriendsSearchPresenter extends ForumPresenter<FriendsSearchView> {

    @Inject
    public FriendsSearchPresenter(ForumModel model, FriendsSearchView rootView) {
        super(model, rootView);
    }

    /**
     * Page page of the posts holding keyword, of type searchType ("1" questions, "2" content, "3" game guides,
     * "" all); a guest sends the names of the games to look in. isPull for a new search.
     */
    public void getFriendsList(String userId, String page, final boolean isPull, String keyword, String searchType, String gameNames) {
        // userId is taken as passed in, not from userId().
        request(mModel.getForumList(userId, page, keyword, searchType, gameNames), result -> {
            List<FriendsResult.DataBeanX.DataBean> posts = result.getData() == null ? null : result.getData().getData();
            // A missing list counts as an error; an empty one does not.
            if (result.getCode() != 0 || posts == null) {
                mRootView.showError(result.getMsg());
            } else if (posts.isEmpty() && !isPull) {
                mRootView.showNoMoreData();
            } else {
                mRootView.showFriendsList(posts, isPull);
            }
        });
    }

    public void addFollow(String friendUid) {
        follow(friendUid, true);
    }

    public void cancelFollow(String friendUid) {
        follow(friendUid, false);
    }

    /**
     * Posts are liked with type "1".
     */
    public void thumbsUp(String forumId) {
        thumbsUp(forumId, "1");
    }
}
