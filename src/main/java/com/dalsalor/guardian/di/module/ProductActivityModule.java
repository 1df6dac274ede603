/*
 * Exposes the product view passed at construction to an activity-scoped component under
 * ProductContract's view type; the module binds no model.
 */
package com.dalsalor.guardian.di.module;

import com.dalsalor.guardian.mvp.contract.ProductContract;
import com.jess.arms.di.scope.ActivityScope;

import dagger.Module;
import dagger.Provides;

@Module
public class ProductActivityModule {
    private final ProductContract.ProductView view;

    public ProductActivityModule(ProductContract.ProductView view) {
        this.view = view;
    }

    @ActivityScope
    @Provides
    ProductContract.ProductView provideView() {
        return view;
    }
}
