/*
 * Dagger generates DaggerHomeComponent from this; its builder takes an AppComponent and a
 * HomeModule for HomeFragment.
 */
package com.dalsalor.guardian.di.component;

import com.dalsalor.guardian.di.module.HomeModule;
import com.dalsalor.guardian.mvp.ui.fragment.HomeFragment;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.di.scope.FragmentScope;

import dagger.Component;

@FragmentScope
@Component(modules = HomeModule.class, dependencies = AppComponent.class)
public interface HomeComponent {

    void inject(HomeFragment target);
}
