/*
 * Dagger generates DaggerWithdrawalsRecordComponent from this; its builder takes an AppComponent
 * and a WithdrawalsRecordModule for WithdrawalsRecordActivity.
 */
package com.dalsalor.guardian.di.component;

import com.dalsalor.guardian.di.module.WithdrawalsRecordModule;
import com.dalsalor.guardian.mvp.ui.activity.WithdrawalsRecordActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.di.scope.ActivityScope;

import dagger.Component;

@ActivityScope
@Component(modules = WithdrawalsRecordModule.class, dependencies = AppComponent.class)
public interface WithdrawalsRecordComponent {

    void inject(WithdrawalsRecordActivity activity);
}
