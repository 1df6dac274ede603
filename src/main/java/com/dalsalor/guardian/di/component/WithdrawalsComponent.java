/*
 * Dagger generates DaggerWithdrawalsComponent from this; its builder takes an AppComponent and a
 * WithdrawalsModule for WithdrawalsActivity.
 */
package com.dalsalor.guardian.di.component;

import com.dalsalor.guardian.di.module.WithdrawalsModule;
import com.dalsalor.guardian.mvp.ui.activity.WithdrawalsActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.di.scope.ActivityScope;

import dagger.Component;

@ActivityScope
@Component(modules = WithdrawalsModule.class, dependencies = AppComponent.class)
public interface WithdrawalsComponent {

    void inject(WithdrawalsActivity activity);
}
