/*
 * Dagger generates DaggerMainComponent from this; its builder takes an AppComponent and a
 * MainModule for MainActivity.
 */
package com.dalsalor.guardian.di.component;

import com.dalsalor.guardian.di.module.MainModule;
import com.dalsalor.guardian.mvp.ui.activity.MainActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.di.scope.ActivityScope;

import dagger.Component;

@ActivityScope
@Component(modules = MainModule.class, dependencies = AppComponent.class)
public interface MainComponent {

    void inject(MainActivity activity);
}
