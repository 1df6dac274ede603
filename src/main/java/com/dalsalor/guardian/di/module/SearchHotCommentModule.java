/*
 * Binds the hot-review search view passed in, as the contract's ContractView, and HotCommentModel
 * under the SearchModel type, the class HotCommentModule exposes for its own contract; each is
 * held once per activity-scoped component.
 */
package com.dalsalor.guardian.di.module;

import com.dalsalor.guardian.mvp.contract.SearchHotCommentContract;
import com.dalsalor.guardian.mvp.model.HotCommentModel;
import com.jess.arms.di.scope.ActivityScope;

import dagger.Module;
import dagger.Provides;

/** Searching hot reviews. */
@Module
public class SearchHotCommentModule {
    private final SearchHotCommentContract.ContractView view;

    public SearchHotCommentModule(SearchHotCommentContract.ContractView view) {
        this.view = view;
    }

    @ActivityScope
    @Provides
    SearchHotCommentContract.ContractView provideView() {
        return view;
    }

    @ActivityScope
    @Provides
    SearchHotCommentContract.SearchModel provideModel(HotCommentModel model) {
        return model;
    }
}
