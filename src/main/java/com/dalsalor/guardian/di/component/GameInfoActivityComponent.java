/*
 * Dagger generates DaggerGameInfoActivityComponent from this; its builder takes an AppComponent
 * and a GameInfoActivityModule for GameInfoActivity.
 */
package com.dalsalor.guardian.di.component;

import com.dalsalor.guardian.di.module.GameInfoActivityModule;
import com.dalsalor.guardian.mvp.ui.activity.GameInfoActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.di.scope.ActivityScope;

import dagger.Component;

@ActivityScope
@Component(modules = GameInfoActivityModule.class, dependencies = AppComponent.class)
public interface GameInfoActivityComponent {

    void inject(GameInfoActivity activity);
}
