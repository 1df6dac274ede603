/*
 * Fragment-scoped Dagger bindings for the Kaifu screen: the view handed to the constructor,
 * returned as-is, and KaifuModel exposed as the contract's model interface.
 */
package com.dalsalor.guardian.di.module;

import com.dalsalor.guardian.mvp.contract.KaifuContract;
import com.dalsalor.guardian.mvp.model.KaifuModel;
import com.jess.arms.di.scope.FragmentScope;

import dagger.Module;
import dagger.Provides;

@Module
public class KaifuFragmentModule {
    private final KaifuContract.KaifuView view;

    public KaifuFragmentModule(KaifuContract.KaifuView view) {
        this.view = view;
    }

    @FragmentScope
    @Provides
    KaifuContract.KaifuView provideView() {
        return view;
    }

    @FragmentScope
    @Provides
    KaifuContract.KaifuModel provideModel(KaifuModel model) {
        return model;
    }
}
