/*
 * Dagger generates DaggerPayPwdComponent from this; its builder takes an AppComponent and a
 * PayPwdModule for SetPayPwdActivity.
 */
package com.dalsalor.guardian.di.component;

import com.dalsalor.guardian.di.module.PayPwdModule;
import com.dalsalor.guardian.mvp.ui.activity.SetPayPwdActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.di.scope.ActivityScope;

import dagger.Component;

@ActivityScope
@Component(modules = PayPwdModule.class, dependencies = AppComponent.class)
public interface PayPwdComponent {

    void inject(SetPayPwdActivity activity);
}
