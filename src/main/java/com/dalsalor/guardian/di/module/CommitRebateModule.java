/*
 * Dagger module for CommitRebateComponent: it supplies the view given at construction and a
 * CommitRebateModel behind the contract's model interface.
 */
package com.dalsalor.guardian.di.module;

import com.dalsalor.guardian.mvp.contract.CommitRebateContract;
import com.dalsalor.guardian.mvp.model.CommitRebateModel;
import com.jess.arms.di.scope.ActivityScope;

import dagger.Module;
import dagger.Provides;

@Module
public class CommitRebateModule {
    private final CommitRebateContract.CommitRebateView view;

    public CommitRebateModule(CommitRebateContract.CommitRebateView view) {
        this.view = view;
    }

    @ActivityScope
    @Provides
    CommitRebateContract.CommitRebateView provideView() {
        return view;
    }

    /**
     * Dagger builds the CommitRebateModel argument and returns it as the contract type, so the
     * presenter depends only on the interface; one per component instance.
     */
    @ActivityScope
    @Provides
    CommitRebateContract.CommitRebateModel provideModel(CommitRebateModel model) {
        return model;
    }
}
