package com.dalsalor.guardian.di.module;

import com.dalsalor.guardian.mvp.contract.GiftContract;
import com.dalsalor.guardian.mvp.model.GiftModel2;
import com.jess.arms.di.scope.ActivityScope;

import dagger.Module;
import dagger.Provides;

@Module
public class GiftModule2 {
    private final GiftContract.GiftView2 view;

    public GiftModule2(GiftContract.GiftView2 view) {
        this.view = view;
    }

    @ActivityScope
    @Provides
    GiftContract.GiftView2 provideView() {
        return view;
    }

    @ActivityScope
    @Provides
    GiftContract.GiftModel2 provideModel(GiftModel2 model) {
        return model;
    }
}
