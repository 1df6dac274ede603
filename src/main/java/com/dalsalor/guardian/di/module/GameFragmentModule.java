/*
 * Gives a fragment-scoped Dagger component the game view supplied at construction; nothing else is
 * bound here.
 */
package com.dalsalor.guardian.di.module;

import com.dalsalor.guardian.mvp.contract.GameContract;
import com.jess.arms.di.scope.FragmentScope;

import dagger.Module;
import dagger.Provides;

@Module
public class GameFragmentModule {
    private final GameContract.GameView view;

    public GameFragmentModule(GameContract.GameView view) {
        this.view = view;
    }

    @FragmentScope
    @Provides
    GameContract.GameView provideView() {
        return view;
    }
}
