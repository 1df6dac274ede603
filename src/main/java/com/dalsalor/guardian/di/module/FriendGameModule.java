/*
 * Supplies the friend-game screen's Dagger graph: the view passed in at construction and a model,
 * each held once per activity-scoped component.
 */
package com.dalsalor.guardian.di.module;

import com.dalsalor.guardian.mvp.contract.FriendGameContract;
import com.dalsalor.guardian.mvp.model.ForumModel;
import com.jess.arms.di.scope.ActivityScope;

import dagger.Module;
import dagger.Provides;

@Module
public class FriendGameModule {
    private final FriendGameContract.FriendGameView view;

    public FriendGameModule(FriendGameContract.FriendGameView view) {
        this.view = view;
    }

    @ActivityScope
    @Provides
    FriendGameContract.FriendGameView provideView() {
        return view;
    }

    @ActivityScope
    @Provides
    FriendGameContract.FriendGameModel provideModel(ForumModel model) {
        return model;
    }
}
