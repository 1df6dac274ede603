/*
 * Provides the followed-games view given at construction to a fragment-scoped Dagger component,
 * which returns that same instance to every injection; nothing else is bound.
 */
package com.dalsalor.guardian.di.module;

import com.dalsalor.guardian.mvp.contract.MyFollowGameContract;
import com.jess.arms.di.scope.FragmentScope;

import dagger.Module;
import dagger.Provides;

@Module
public class MyFollowGameFragmentModule {
    private final MyFollowGameContract.MyFollowGameView view;

    public MyFollowGameFragmentModule(MyFollowGameContract.MyFollowGameView view) {
        this.view = view;
    }

    @FragmentScope
    @Provides
    MyFollowGameContract.MyFollowGameView provideView() {
        return view;
    }
}
