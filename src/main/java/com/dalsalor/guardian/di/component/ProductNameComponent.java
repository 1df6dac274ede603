/*
 * Dagger generates DaggerProductNameComponent from this; its builder takes an AppComponent and a
 * ProductNameModule for ProductNameActivity.
 */
package com.dalsalor.guardian.di.component;

import com.dalsalor.guardian.di.module.ProductNameModule;
import com.dalsalor.guardian.mvp.ui.activity.ProductNameActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.di.scope.ActivityScope;

import dagger.Component;

@ActivityScope
@Component(modules = ProductNameModule.class, dependencies = AppComponent.class)
public interface ProductNameComponent {

    void inject(ProductNameActivity target);
}
