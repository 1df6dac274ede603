/*
 * Dagger generates DaggerGameComponent from this; its builder takes an AppComponent and a
 * GameFragmentModule for GameFragment.
 */
package com.dalsalor.guardian.di.component;

import com.dalsalor.guardian.di.module.GameFragmentModule;
import com.dalsalor.guardian.mvp.ui.fragment.GameFragment;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.di.scope.FragmentScope;

import dagger.Component;

@FragmentScope
@Component(modules = GameFragmentModule.class, dependencies = AppComponent.class)
public interface GameComponent {

    void inject(GameFragment target);
}
