/*
 * Dagger generates DaggerKaifuFragmentComponent from this; its builder takes an AppComponent and a
 * KaifuFragmentModule for KaiFuFragment.
 */
package com.dalsalor.guardian.di.component;

import com.dalsalor.guardian.di.module.KaifuFragmentModule;
import com.dalsalor.guardian.mvp.ui.fragment.KaiFuFragment;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.di.scope.FragmentScope;

import dagger.Component;

@FragmentScope
@Component(modules = KaifuFragmentModule.class, dependencies = AppComponent.class)
public interface KaifuFragmentComponent {

    void inject(KaiFuFragment fragment);
}
