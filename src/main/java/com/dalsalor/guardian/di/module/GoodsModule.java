/*
 * Hands the goods view passed to its constructor to Dagger under the contract's View type, scoped
 * to the fragment; it binds nothing else.
 */
package com.dalsalor.guardian.di.module;

import com.dalsalor.guardian.mvp.contract.GoodsContract;
import com.jess.arms.di.scope.FragmentScope;

import dagger.Module;
import dagger.Provides;

@Module
public class GoodsModule {
    private final GoodsContract.View view;

    public GoodsModule(GoodsContract.View view) {
        this.view = view;
    }

    @FragmentScope
    @Provides
    GoodsContract.View provideView() {
        return view;
    }
}
