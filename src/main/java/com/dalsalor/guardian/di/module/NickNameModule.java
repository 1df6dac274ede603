/*
 * Binds the nickname screen's view, given at construction, and NickNameModel to the nickname
 * contract's types; activity scope makes each a single instance for the life of the component.
 */
package com.dalsalor.guardian.di.module;

import com.dalsalor.guardian.mvp.contract.NickNameContract;
import com.dalsalor.guardian.mvp.model.NickNameModel;
import com.jess.arms.di.scope.ActivityScope;

import dagger.Module;
import dagger.Provides;

@Module
public class NickNameModule {
    private final NickNameContract.NickNameView view;

    public NickNameModule(NickNameContract.NickNameView view) {
        this.view = view;
    }

    @ActivityScope
    @Provides
    NickNameContract.NickNameView provideView() {
        return view;
    }

    @ActivityScope
    @Provides
    NickNameContract.NickNameModel provideModel(NickNameModel model) {
        return model;
    }
}
