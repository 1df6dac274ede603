/*
 * Dagger generates DaggerGoodsInfoComponent from this; its builder takes an AppComponent and a
 * GoodsInfoModule for GoodsInfoFragment.
 */
package com.dalsalor.guardian.di.component;

import com.dalsalor.guardian.di.module.GoodsInfoModule;
import com.dalsalor.guardian.mvp.ui.fragment.GoodsInfoFragment;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.di.scope.FragmentScope;

import dagger.Component;

@FragmentScope
@Component(modules = GoodsInfoModule.class, dependencies = AppComponent.class)
public interface GoodsInfoComponent {

    void inject(GoodsInfoFragment target);
}
