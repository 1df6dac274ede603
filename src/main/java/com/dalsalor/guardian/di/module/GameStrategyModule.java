/*
 * Fragment-scoped Dagger bindings for the game-strategy screen: the view handed to the
 * constructor, and GameStrategyModel exposed as the contract's model interface.
 */
package com.dalsalor.guardian.di.module;

import com.dalsalor.guardian.mvp.contract.GameStrategyContract;
import com.dalsalor.guardian.mvp.model.GameStrategyModel;
import com.jess.arms.di.scope.FragmentScope;

import dagger.Module;
import dagger.Provides;

@Module
public class GameStrategyModule {
    private final GameStrategyContract.GameStrategyView view;

    public GameStrategyModule(GameStrategyContract.GameStrategyView view) {
        this.view = view;
    }

    /**
     * The component installing this module needs the same fragment scope, or Dagger refuses to
     * compile the graph.
     */
    @FragmentScope
    @Provides
    GameStrategyContract.GameStrategyView provideView() {
        return view;
    }

    @FragmentScope
    @Provides
    GameStrategyContract.GameStrategyModel provideModel(GameStrategyModel model) {
        return model;
    }
}
