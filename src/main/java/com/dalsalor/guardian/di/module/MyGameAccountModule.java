/*
 * Binds the game-account view passed in and, as the contract's Model, UserRecordsModel, the class
 * GradeModule and RebateListModule bind under their contracts; each is held once per
 * activity-scoped component.
 */
package com.dalsalor.guardian.di.module;

import com.dalsalor.guardian.mvp.contract.MyGameAccountContract;
import com.dalsalor.guardian.mvp.model.UserRecordsModel;
import com.jess.arms.di.scope.ActivityScope;

import dagger.Module;
import dagger.Provides;

@Module
public class MyGameAccountModule {
    private final MyGameAccountContract.View view;

    public MyGameAccountModule(MyGameAccountContract.View view) {
        this.view = view;
    }

    @ActivityScope
    @Provides
    MyGameAccountContract.View provideView() {
        return view;
    }

    @ActivityScope
    @Provides
    MyGameAccountContract.Model provideModel(UserRecordsModel model) {
        return model;
    }
}
