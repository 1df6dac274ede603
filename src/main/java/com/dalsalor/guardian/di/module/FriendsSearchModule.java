/*
 * Exposes the search view given at construction to Dagger, activity-scoped so one component shares
 * one instance; the module binds no model.
 */
package com.dalsalor.guardian.di.module;

import com.dalsalor.guardian.mvp.contract.FriendsSearchView;
import com.jess.arms.di.scope.ActivityScope;

import dagger.Module;
import dagger.Provides;

@Module
public class FriendsSearchModule {
    private final FriendsSearchView view;

    public FriendsSearchModule(FriendsSearchView view) {
        this.view = view;
    }

    @ActivityScope
    @Provides
    FriendsSearchView provideView() {
        return view;
    }
}
