/*
 * Supplies the gift fragment's view, passed in at construction, and a GiftModel under the
 * contract's model type; Dagger keeps one of each per fragment-scoped component.
 */
package com.dalsalor.guardian.di.module;

import com.dalsalor.guardian.mvp.contract.GiftContract;
import com.dalsalor.guardian.mvp.model.GiftModel;
import com.jess.arms.di.scope.FragmentScope;

import dagger.Module;
import dagger.Provides;

@Module
public class GiftModule {
    private final GiftContract.GiftView view;

    public GiftModule(GiftContract.GiftView view) {
        this.view = view;
    }

    @FragmentScope
    @Provides
    GiftContract.GiftView provideView() {
        return view;
    }

    @FragmentScope
    @Provides
    GiftContract.GiftModel provideModel(GiftModel model) {
        return model;
    }
}
