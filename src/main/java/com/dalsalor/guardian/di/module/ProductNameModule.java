/*
 * Hands the product-name view given to the constructor to Dagger, activity-scoped so one component
 * shares one instance; it declares no model binding.
 */
package com.dalsalor.guardian.di.module;

import com.dalsalor.guardian.mvp.contract.ProductNameContract;
import com.jess.arms.di.scope.ActivityScope;

import dagger.Module;
import dagger.Provides;

@Module
public class ProductNameModule {
    private final ProductNameContract.ProductNameView view;

    public ProductNameModule(ProductNameContract.ProductNameView view) {
        this.view = view;
    }

    @ActivityScope
    @Provides
    ProductNameContract.ProductNameView provideView() {
        return view;
    }
}
