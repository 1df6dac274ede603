package com.dalsalor.guardian.di.module;

import com.dalsalor.guardian.mvp.contract.SplashContract;
import com.dalsalor.guardian.mvp.model.MainModel;
import com.jess.arms.di.scope.ActivityScope;

import dagger.Module;
import dagger.Provides;

/** The start-up settings come through the main screen's model, which asks for them too. */
@Module
public class SplashModule {
    private final SplashContract.SplashView view;

    public SplashModule(SplashContract.SplashView view) {
        this.view = view;
    }

    @ActivityScope
    @Provides
    SplashContract.SplashView provideView() {
        return view;
    }

    /**
     * MainModel must implement SplashModel as well as MainContract's model, since both modules
     * bind it.
     */
    @ActivityScope
    @Provides
    SplashContract.SplashModel provideModel(MainModel model) {
        return model;
    }
}
