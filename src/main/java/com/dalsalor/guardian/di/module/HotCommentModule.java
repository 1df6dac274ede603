/*
 * Binds the hot-comment view passed in and HotCommentModel to the contract types for one
 * fragment-scoped component; SearchHotCommentModule exposes the same HotCommentModel class under
 * its search contract.
 */
package com.dalsalor.guardian.di.module;

import com.dalsalor.guardian.mvp.contract.HotCommentContract;
import com.dalsalor.guardian.mvp.model.HotCommentModel;
import com.jess.arms.di.scope.FragmentScope;

import dagger.Module;
import dagger.Provides;

@Module
public class HotCommentModule {
    private final HotCommentContract.HotCommentView view;

    public HotCommentModule(HotCommentContract.HotCommentView view) {
        this.view = view;
    }

    @FragmentScope
    @Provides
    HotCommentContract.HotCommentView provideView() {
        return view;
    }

    @FragmentScope
    @Provides
    HotCommentContract.HotCommentModel provideModel(HotCommentModel model) {
        return model;
    }
}
