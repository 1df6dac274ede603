package com.dalsalor.guardian.di.module;

import com.dalsalor.guardian.mvp.contract.SearchContract2;
import com.dalsalor.guardian.mvp.model.HotCommentModel;
import com.jess.arms.di.scope.ActivityScope;

import dagger.Module;
import dagger.Provides;

/** Searching hot reviews. */
@Module
public class SearchHotCommentModule {
    private final SearchContract2.ContractView view;

    public SearchHotCommentModule(SearchContract2.ContractView view) {
        this.view = view;
    }

    @ActivityScope
    @Provides
    SearchContract2.ContractView provideView() {
        return view;
    }

    @ActivityScope
    @Provides
    SearchContract2.SearchModel provideModel(HotCommentModel model) {
        return model;
    }
}
