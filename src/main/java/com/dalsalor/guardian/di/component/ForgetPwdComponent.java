/*
 * Dagger generates DaggerForgetPwdComponent from this; its builder takes an AppComponent and a
 * ForgetPwdModule holding the screen's ForgetPwdView.
 */
package com.dalsalor.guardian.di.component;

import com.dalsalor.guardian.di.module.ForgetPwdModule;
import com.dalsalor.guardian.mvp.ui.activity.ForgetPwdActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.di.scope.ActivityScope;

import dagger.Component;

@ActivityScope
@Component(modules = ForgetPwdModule.class, dependencies = AppComponent.class)
public interface ForgetPwdComponent {

    void inject(ForgetPwdActivity activity);
}
