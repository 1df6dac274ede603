/*
 * Serves one of two share views, chosen by which constructor runs, plus ShareModel as the share
 * model type, all activity-scoped.
 */
package com.dalsalor.guardian.di.module;

import com.dalsalor.guardian.mvp.contract.ShareContract;
import com.dalsalor.guardian.mvp.model.ShareModel;
import com.jess.arms.di.scope.ActivityScope;

import dagger.Module;
import dagger.Provides;

/** The view is the share centre or the share-and-earn screen: each screen asks only for its own. */
@Module
public class ShareModule {
    /**
     * Only the field matching the constructor used is set; the other stays null.
     */
    private ShareContract.ShareView shareView;
    private ShareContract.View view;

    public ShareModule(ShareContract.ShareView shareView) {
        this.shareView = shareView;
    }

    public ShareModule(ShareContract.View view) {
        this.view = view;
    }

    @ActivityScope
    @Provides
    ShareContract.ShareView provideShareView() {
        return shareView;
    }

    @ActivityScope
    @Provides
    ShareContract.View provideView() {
        return view;
    }

    @ActivityScope
    @Provides
    ShareContract.ShareModel provideModel(ShareModel model) {
        return model;
    }
}
