/*
 * Binds the withdrawal-record view handed to the constructor and WithdrawalsRecordModel as the
 * contract's Model, once per activity-scoped Dagger component.
 */
package com.dalsalor.guardian.di.module;

import com.dalsalor.guardian.mvp.contract.WithdrawalsRecordContract;
import com.dalsalor.guardian.mvp.model.WithdrawalsRecordModel;
import com.jess.arms.di.scope.ActivityScope;

import dagger.Module;
import dagger.Provides;

@Module
public class WithdrawalsRecordModule {
    private final WithdrawalsRecordContract.WithdrawalsRecordView view;

    public WithdrawalsRecordModule(WithdrawalsRecordContract.WithdrawalsRecordView view) {
        this.view = view;
    }

    @ActivityScope
    @Provides
    WithdrawalsRecordContract.WithdrawalsRecordView provideView() {
        return view;
    }

    @ActivityScope
    @Provides
    WithdrawalsRecordContract.Model provideModel(WithdrawalsRecordModel model) {
        return model;
    }
}
