/*
 * Supplies the game-search view given at construction and GameSearchModel under SearchContract's
 * model type, each created or returned once per activity-scoped Dagger component.
 */
package com.dalsalor.guardian.di.module;

import com.dalsalor.guardian.mvp.contract.SearchContract;
import com.dalsalor.guardian.mvp.model.GameSearchModel;
import com.jess.arms.di.scope.ActivityScope;

import dagger.Module;
import dagger.Provides;

@Module
public class SearchModule {
    private final SearchContract.GameSearchView view;

    public SearchModule(SearchContract.GameSearchView view) {
        this.view = view;
    }

    @ActivityScope
    @Provides
    SearchContract.GameSearchView provideView() {
        return view;
    }

    @ActivityScope
    @Provides
    SearchContract.GameSearchModel provideModel(GameSearchModel model) {
        return model;
    }
}
