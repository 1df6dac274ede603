/*
 * Binds the pay-password view handed to the constructor and PayPasswordModel to the
 * PayPasswordContract types, once per activity-scoped Dagger component.
 */
package com.dalsalor.guardian.di.module;

import com.dalsalor.guardian.mvp.contract.PayPasswordContract;
import com.dalsalor.guardian.mvp.model.PayPasswordModel;
import com.jess.arms.di.scope.ActivityScope;

import dagger.Module;
import dagger.Provides;

@Module
public class PayPwdModule {
    private final PayPasswordContract.PayPasswordView view;

    public PayPwdModule(PayPasswordContract.PayPasswordView view) {
        this.view = view;
    }

    @ActivityScope
    @Provides
    PayPasswordContract.PayPasswordView provideView() {
        return view;
    }

    @ActivityScope
    @Provides
    PayPasswordContract.PayPasswordModel provideModel(PayPasswordModel model) {
        return model;
    }
}
