/*
 * Supplies the main screen's view, passed in at construction, and MainModel under the main
 * contract's model type, each held once per activity-scoped Dagger component.
 */
package com.dalsalor.guardian.di.module;

import com.dalsalor.guardian.mvp.contract.MainContract;
import com.dalsalor.guardian.mvp.model.MainModel;
import com.jess.arms.di.scope.ActivityScope;

import dagger.Module;
import dagger.Provides;

@Module
public class MainModule {
    private final MainContract.MainView view;

    public MainModule(MainContract.MainView view) {
        this.view = view;
    }

    @ActivityScope
    @Provides
    MainContract.MainView provideView() {
        return view;
    }

    @ActivityScope
    @Provides
    MainContract.MainModel provideModel(MainModel model) {
        return model;
    }
}
