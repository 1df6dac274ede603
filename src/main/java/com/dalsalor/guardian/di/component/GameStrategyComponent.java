/*
 * Dagger generates DaggerGameStrategyComponent from this; its builder takes an AppComponent and a
 * GameStrategyModule for GameStrategyFragment.
 */
package com.dalsalor.guardian.di.component;

import com.dalsalor.guardian.di.module.GameStrategyModule;
import com.dalsalor.guardian.mvp.ui.fragment.GameStrategyFragment;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.di.scope.FragmentScope;

import dagger.Component;

@FragmentScope
@Component(modules = GameStrategyModule.class, dependencies = AppComponent.class)
public interface GameStrategyComponent {

    void inject(GameStrategyFragment fragment);
}
