/*
 * Supplies a fragment-scoped Dagger component with the home view given at construction and a
 * HomeModel exposed as the contract's model, each created or returned once per component.
 */
package com.dalsalor.guardian.di.module;

import com.dalsalor.guardian.mvp.contract.HomeContract;
import com.dalsalor.guardian.mvp.model.HomeModel;
import com.jess.arms.di.scope.FragmentScope;

import dagger.Module;
import dagger.Provides;

@Module
public class HomeModule {
    private final HomeContract.HomeView view;

    public HomeModule(HomeContract.HomeView view) {
        this.view = view;
    }

    @FragmentScope
    @Provides
    HomeContract.HomeView provideView() {
        return view;
    }

    @FragmentScope
    @Provides
    HomeContract.HomeModel provideModel(HomeModel model) {
        return model;
    }
}
