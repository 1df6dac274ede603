/*
 * Binds the grade view passed in and, for the grade model type, UserRecordsModel, which
 * MyGameAccountModule and RebateListModule also bind under their own contracts.
 */
package com.dalsalor.guardian.di.module;

import com.dalsalor.guardian.mvp.contract.GradeContract;
import com.dalsalor.guardian.mvp.model.UserRecordsModel;
import com.jess.arms.di.scope.ActivityScope;

import dagger.Module;
import dagger.Provides;

@Module
public class GradeModule {
    private final GradeContract.GradeView view;

    public GradeModule(GradeContract.GradeView view) {
        this.view = view;
    }

    @ActivityScope
    @Provides
    GradeContract.GradeView provideView() {
        return view;
    }

    @ActivityScope
    @Provides
    GradeContract.GradeModel provideModel(UserRecordsModel model) {
        return model;
    }
}
