/*
 * Dagger generates DaggerWelcomeComponent from this; its builder takes an AppComponent and a
 * WelcomeModule for WelcomeActivity.
 */
package com.dalsalor.guardian.di.component;

import com.dalsalor.guardian.di.module.WelcomeModule;
import com.dalsalor.guardian.mvp.ui.activity.WelcomeActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.di.scope.ActivityScope;

import dagger.Component;

@ActivityScope
@Component(modules = WelcomeModule.class, dependencies = AppComponent.class)
public interface WelcomeComponent {

    void inject(WelcomeActivity activity);
}
