/*
 * Dagger generates DaggerGiftComponent from this; its builder takes an AppComponent and a
 * GiftModule for GiftFragment.
 */
package com.dalsalor.guardian.di.component;

import com.dalsalor.guardian.di.module.GiftModule;
import com.dalsalor.guardian.mvp.ui.fragment.GiftFragment;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.di.scope.FragmentScope;

import dagger.Component;

@FragmentScope
@Component(modules = GiftModule.class, dependencies = AppComponent.class)
public interface GiftComponent {

    void inject(GiftFragment fragment);
}
