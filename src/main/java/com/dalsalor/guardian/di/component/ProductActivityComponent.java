/*
 * Dagger generates DaggerProductActivityComponent from this; its builder takes an AppComponent and
 * a ProductActivityModule, and it injects PrivateServerActivity.
 */
package com.dalsalor.guardian.di.component;

import com.dalsalor.guardian.di.module.ProductActivityModule;
import com.dalsalor.guardian.mvp.ui.activity.PrivateServerActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.di.scope.ActivityScope;

import dagger.Component;

@ActivityScope
@Component(modules = ProductActivityModule.class, dependencies = AppComponent.class)
public interface ProductActivityComponent {

    void inject(PrivateServerActivity target);
}
