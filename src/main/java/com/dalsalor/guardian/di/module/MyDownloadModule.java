/*
 * Exposes the download screen's view, given at construction, as MyDownloadContract.View in
 * activity scope; there is no model binding in this module.
 */
package com.dalsalor.guardian.di.module;

import com.dalsalor.guardian.mvp.contract.MyDownloadContract;
import com.jess.arms.di.scope.ActivityScope;

import dagger.Module;
import dagger.Provides;

@Module
public class MyDownloadModule {
    private final MyDownloadContract.View view;

    public MyDownloadModule(MyDownloadContract.View view) {
        this.view = view;
    }

    @ActivityScope
    @Provides
    MyDownloadContract.View provideView() {
        return view;
    }
}
