/*
 * Hands the reply view passed to the constructor to an activity-scoped Dagger component under the
 * ReplyFriends contract type; it binds no model.
 */
package com.dalsalor.guardian.di.module;

import com.dalsalor.guardian.mvp.contract.ReplyFriendsContract;
import com.jess.arms.di.scope.ActivityScope;

import dagger.Module;
import dagger.Provides;

/** Replying to a forum post. */
@Module
public class ReplyFriendsModule {
    private final ReplyFriendsContract.ReplyFriendsView view;

    public ReplyFriendsModule(ReplyFriendsContract.ReplyFriendsView view) {
        this.view = view;
    }

    @ActivityScope
    @Provides
    ReplyFriendsContract.ReplyFriendsView provideView() {
        return view;
    }
}
