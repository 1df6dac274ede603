/*
 * Dagger generates DaggerSplashComponent from this; its builder takes an AppComponent and a
 * SplashModule for SplashActivity.
 */
package com.dalsalor.guardian.di.component;

import com.dalsalor.guardian.di.module.SplashModule;
import com.dalsalor.guardian.mvp.ui.activity.SplashActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.di.scope.ActivityScope;

import dagger.Component;

@ActivityScope
@Component(modules = SplashModule.class, dependencies = AppComponent.class)
public interface SplashComponent {

    void inject(SplashActivity activity);
}
