/*
 * Binds the earnings view from EarningsContract, passed in at construction, and ShareModel as its
 * model type in fragment scope, so one component hands out one of each; ShareModel must implement
 * EarningsModel.
 */
package com.dalsalor.guardian.di.module;

import com.dalsalor.guardian.mvp.contract.EarningsContract;
import com.dalsalor.guardian.mvp.model.ShareModel;
import com.jess.arms.di.scope.FragmentScope;

import dagger.Module;
import dagger.Provides;

@Module
public class MyUserFragmentModule {
    private final EarningsContract.EarningsView view;

    public MyUserFragmentModule(EarningsContract.EarningsView view) {
        this.view = view;
    }

    @FragmentScope
    @Provides
    EarningsContract.EarningsView provideView() {
        return view;
    }

    @FragmentScope
    @Provides
    EarningsContract.EarningsModel provideModel(ShareModel model) {
        return model;
    }
}
