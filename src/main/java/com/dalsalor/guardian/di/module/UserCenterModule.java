/*
 * Binds the VIP contract's view, passed in at construction, and VipModel under its model type for
 * a fragment-scoped component; both types come from VipContract.
 */
package com.dalsalor.guardian.di.module;

import com.dalsalor.guardian.mvp.contract.VipContract;
import com.dalsalor.guardian.mvp.model.VipModel;
import com.jess.arms.di.scope.FragmentScope;

import dagger.Module;
import dagger.Provides;

@Module
public class UserCenterModule {
    private final VipContract.VipView view;

    public UserCenterModule(VipContract.VipView view) {
        this.view = view;
    }

    @FragmentScope
    @Provides
    VipContract.VipView provideView() {
        return view;
    }

    @FragmentScope
    @Provides
    VipContract.VipModel provideModel(VipModel model) {
        return model;
    }
}
