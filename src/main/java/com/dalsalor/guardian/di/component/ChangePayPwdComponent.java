/*
 * Dagger generates DaggerChangePayPwdComponent from this interface; its builder must get an
 * AppComponent and a ChangePayPwdModule holding the screen's view.
 */
package com.dalsalor.guardian.di.component;

import com.dalsalor.guardian.di.module.ChangePayPwdModule;
import com.dalsalor.guardian.mvp.ui.activity.ChangePayPwdActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.di.scope.ActivityScope;

import dagger.Component;

@ActivityScope
@Component(modules = ChangePayPwdModule.class, dependencies = AppComponent.class)
public interface ChangePayPwdComponent {

    void inject(ChangePayPwdActivity activity);
}
