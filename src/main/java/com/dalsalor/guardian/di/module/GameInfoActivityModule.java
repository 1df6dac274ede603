/*
 * Binds the game-info screen's view, given at construction, and GameInfoModel to the contract's
 * View and Model types, each kept once per activity-scoped component.
 */
package com.dalsalor.guardian.di.module;

import com.dalsalor.guardian.mvp.contract.GameInfoContract;
import com.dalsalor.guardian.mvp.model.GameInfoModel;
import com.jess.arms.di.scope.ActivityScope;

import dagger.Module;
import dagger.Provides;

@Module
public class GameInfoActivityModule {
    private final GameInfoContract.View view;

    public GameInfoActivityModule(GameInfoContract.View view) {
        this.view = view;
    }

    @ActivityScope
    @Provides
    GameInfoContract.View provideView() {
        return view;
    }

    @ActivityScope
    @Provides
    GameInfoContract.Model provideModel(GameInfoModel model) {
        return model;
    }
}
