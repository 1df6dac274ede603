/*
 * Supplies the VIP screenshot view handed to the constructor and VipScreenshotModel under the
 * contract's model type; activity scope makes Dagger return one instance of each per component.
 */
package com.dalsalor.guardian.di.module;

import com.dalsalor.guardian.mvp.contract.VipScreenshotContract;
import com.dalsalor.guardian.mvp.model.VipScreenshotModel;
import com.jess.arms.di.scope.ActivityScope;

import dagger.Module;
import dagger.Provides;

@Module
public class VipScreenshotModule {
    private final VipScreenshotContract.VipScreenshotView view;

    public VipScreenshotModule(VipScreenshotContract.VipScreenshotView view) {
        this.view = view;
    }

    @ActivityScope
    @Provides
    VipScreenshotContract.VipScreenshotView provideView() {
        return view;
    }

    @ActivityScope
    @Provides
    VipScreenshotContract.VipScreenshotModel provideModel(VipScreenshotModel model) {
        return model;
    }
}
