/*
 * Binds the game-detail view passed in and GameDetailModel to their contract types for a
 * fragment-scoped component, so each is created or returned once per component.
 */
package com.dalsalor.guardian.di.module;

import com.dalsalor.guardian.mvp.contract.GameDetailContract;
import com.dalsalor.guardian.mvp.model.GameDetailModel;
import com.jess.arms.di.scope.FragmentScope;

import dagger.Module;
import dagger.Provides;

@Module
public class GameDetailModule {
    private final GameDetailContract.GameDetailView view;

    public GameDetailModule(GameDetailContract.GameDetailView view) {
        this.view = view;
    }

    /**
     * The component installing this module must carry the same fragment scope, or Dagger rejects
     * the graph.
     */
    @FragmentScope
    @Provides
    GameDetailContract.GameDetailView provideView() {
        return view;
    }

    @FragmentScope
    @Provides
    GameDetailContract.GameDetailModel provideModel(GameDetailModel model) {
        return model;
    }
}
