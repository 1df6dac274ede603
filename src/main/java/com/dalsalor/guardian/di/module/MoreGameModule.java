/*
 * Provides the view handed to the constructor for an activity-scoped component under
 * GameListContract's view type, not a MoreGame type; no model is bound.
 */
package com.dalsalor.guardian.di.module;

import com.dalsalor.guardian.mvp.contract.GameListContract;
import com.jess.arms.di.scope.ActivityScope;

import dagger.Module;
import dagger.Provides;

@Module
public class MoreGameModule {
    private final GameListContract.GameListView view;

    public MoreGameModule(GameListContract.GameListView view) {
        this.view = view;
    }

    @ActivityScope
    @Provides
    GameListContract.GameListView provideView() {
        return view;
    }
}
