/*
 * Binds the welcome screen's view, given at construction, and WelcomeModel to the welcome
 * contract's types, each kept once per activity-scoped Dagger component.
 */
package com.dalsalor.guardian.di.module;

import com.dalsalor.guardian.mvp.contract.WelcomeContract;
import com.dalsalor.guardian.mvp.model.WelcomeModel;
import com.jess.arms.di.scope.ActivityScope;

import dagger.Module;
import dagger.Provides;

@Module
public class WelcomeModule {
    private final WelcomeContract.WelcomeView view;

    public WelcomeModule(WelcomeContract.WelcomeView view) {
        this.view = view;
    }

    @ActivityScope
    @Provides
    WelcomeContract.WelcomeView provideView() {
        return view;
    }

    @ActivityScope
    @Provides
    WelcomeContract.WelcomeModel provideModel(WelcomeModel model) {
        return model;
    }
}
