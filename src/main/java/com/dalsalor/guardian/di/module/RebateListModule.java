/*
 * Binds the rebate-list view passed in and UserRecordsModel under the rebate-list model type, the
 * same class GradeModule and MyGameAccountModule bind under their own contracts, each held once
 * per activity-scoped component.
 */
package com.dalsalor.guardian.di.module;

import com.dalsalor.guardian.mvp.contract.RebateListContract;
import com.dalsalor.guardian.mvp.model.UserRecordsModel;
import com.jess.arms.di.scope.ActivityScope;

import dagger.Module;
import dagger.Provides;

@Module
public class RebateListModule {
    private final RebateListContract.RebateListView view;

    public RebateListModule(RebateListContract.RebateListView view) {
        this.view = view;
    }

    @ActivityScope
    @Provides
    RebateListContract.RebateListView provideView() {
        return view;
    }

    @ActivityScope
    @Provides
    RebateListContract.RebateListModel provideModel(UserRecordsModel model) {
        return model;
    }
}
