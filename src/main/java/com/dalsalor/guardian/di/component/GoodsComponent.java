/*
 * Dagger generates DaggerGoodsComponent from this; its builder takes an AppComponent and a
 * GoodsModule for GoodsFragment.
 */
package com.dalsalor.guardian.di.component;

import com.dalsalor.guardian.di.module.GoodsModule;
import com.dalsalor.guardian.mvp.ui.fragment.GoodsFragment;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.di.scope.FragmentScope;

import dagger.Component;

@FragmentScope
@Component(modules = GoodsModule.class, dependencies = AppComponent.class)
public interface GoodsComponent {

    void inject(GoodsFragment fragment);
}
