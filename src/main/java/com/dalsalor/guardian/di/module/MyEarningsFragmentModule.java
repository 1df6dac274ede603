/*
 * Binds the earnings fragment's view passed in, and ShareModel under the earnings model type, for
 * a fragment-scoped component; MyUserFragmentModule and ShareModule expose the same ShareModel
 * class under other contracts.
 */
package com.dalsalor.guardian.di.module;

import com.dalsalor.guardian.mvp.contract.MyEarningsContract;
import com.dalsalor.guardian.mvp.model.ShareModel;
import com.jess.arms.di.scope.FragmentScope;

import dagger.Module;
import dagger.Provides;

@Module
public class MyEarningsFragmentModule {
    private final MyEarningsContract.MyEarningsView view;

    public MyEarningsFragmentModule(MyEarningsContract.MyEarningsView view) {
        this.view = view;
    }

    @FragmentScope
    @Provides
    MyEarningsContract.MyEarningsView provideView() {
        return view;
    }

    @FragmentScope
    @Provides
    MyEarningsContract.MyEarningsModel provideModel(ShareModel model) {
        return model;
    }
}
