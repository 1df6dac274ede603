/*
 * Exposes the goods-info view given at construction to a fragment-scoped Dagger component, which
 * hands out that one instance; no model is bound.
 */
package com.dalsalor.guardian.di.module;

import com.dalsalor.guardian.mvp.contract.GoodsInfoContract;
import com.jess.arms.di.scope.FragmentScope;

import dagger.Module;
import dagger.Provides;

@Module
public class GoodsInfoModule {
    private final GoodsInfoContract.View view;

    public GoodsInfoModule(GoodsInfoContract.View view) {
        this.view = view;
    }

    @FragmentScope
    @Provides
    GoodsInfoContract.View provideView() {
        return view;
    }
}
