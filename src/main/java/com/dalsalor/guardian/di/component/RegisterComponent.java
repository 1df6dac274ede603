/*
 * Dagger generates DaggerRegisterComponent from this; its builder takes an AppComponent and a
 * RegisterModule for RegisterActivity.
 */
package com.dalsalor.guardian.di.component;

import com.dalsalor.guardian.di.module.RegisterModule;
import com.dalsalor.guardian.mvp.ui.activity.RegisterActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.di.scope.ActivityScope;

import dagger.Component;

@ActivityScope
@Component(modules = RegisterModule.class, dependencies = AppComponent.class)
public interface RegisterComponent {

    void inject(RegisterActivity activity);
}
