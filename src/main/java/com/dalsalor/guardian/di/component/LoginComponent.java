/*
 * Dagger generates DaggerLoginComponent from this; its builder takes an AppComponent and a
 * LoginModule for LoginActivity.
 */
package com.dalsalor.guardian.di.component;

import com.dalsalor.guardian.di.module.LoginModule;
import com.dalsalor.guardian.mvp.ui.activity.LoginActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.di.scope.ActivityScope;

import dagger.Component;

@ActivityScope
@Component(modules = LoginModule.class, dependencies = AppComponent.class)
public interface LoginComponent {

    void inject(LoginActivity activity);
}
