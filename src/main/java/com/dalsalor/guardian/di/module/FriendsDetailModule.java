/*
 * Hands the view passed to its constructor to Dagger, which gives the same instance to every
 * injection inside one activity-scoped component; no model is bound here.
 */
package com.dalsalor.guardian.di.module;

import com.dalsalor.guardian.mvp.contract.FriendsDetailContract;
import com.jess.arms.di.scope.ActivityScope;

import dagger.Module;
import dagger.Provides;

@Module
public class FriendsDetailModule {
    private final FriendsDetailContract.FriendsDetailView view;

    public FriendsDetailModule(FriendsDetailContract.FriendsDetailView view) {
        this.view = view;
    }

    @ActivityScope
    @Provides
    FriendsDetailContract.FriendsDetailView provideView() {
        return view;
    }
}
