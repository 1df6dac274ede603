/*
 * Supplies the PtbPay screen's view, given at construction, and PtbPayModel under the contract's
 * model type, each returned once per activity-scoped Dagger component.
 */
package com.dalsalor.guardian.di.module;

import com.dalsalor.guardian.mvp.contract.PtbPayContract;
import com.dalsalor.guardian.mvp.model.PtbPayModel;
import com.jess.arms.di.scope.ActivityScope;

import dagger.Module;
import dagger.Provides;

@Module
public class PtbPayModule {
    private final PtbPayContract.PtbPayView view;

    public PtbPayModule(PtbPayContract.PtbPayView view) {
        this.view = view;
    }

    @ActivityScope
    @Provides
    PtbPayContract.PtbPayView provideView() {
        return view;
    }

    @ActivityScope
    @Provides
    PtbPayContract.PtbPayModel provideModel(PtbPayModel model) {
        return model;
    }
}
