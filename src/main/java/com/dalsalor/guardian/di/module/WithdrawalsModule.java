/*
 * Supplies the withdrawals view passed in and WithdrawalsModel under the contract's model type,
 * each held once per activity-scoped component.
 */
package com.dalsalor.guardian.di.module;

import com.dalsalor.guardian.mvp.contract.WithdrawalsContract;
import com.dalsalor.guardian.mvp.model.WithdrawalsModel;
import com.jess.arms.di.scope.ActivityScope;

import dagger.Module;
import dagger.Provides;

@Module
public class WithdrawalsModule {
    private final WithdrawalsContract.WithdrawalsView view;

    public WithdrawalsModule(WithdrawalsContract.WithdrawalsView view) {
        this.view = view;
    }

    @ActivityScope
    @Provides
    WithdrawalsContract.WithdrawalsView provideView() {
        return view;
    }

    @ActivityScope
    @Provides
    WithdrawalsContract.WithdrawalsModel provideModel(WithdrawalsModel model) {
        return model;
    }
}
