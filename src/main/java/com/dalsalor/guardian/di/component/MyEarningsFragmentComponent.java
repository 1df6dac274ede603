/*
 * Dagger generates DaggerMyEarningsFragmentComponent from this; its builder takes an AppComponent
 * and a MyEarningsFragmentModule for MyEarningsFragment.
 */
package com.dalsalor.guardian.di.component;

import com.dalsalor.guardian.di.module.MyEarningsFragmentModule;
import com.dalsalor.guardian.mvp.ui.fragment.MyEarningsFragment;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.di.scope.FragmentScope;

import dagger.Component;

@FragmentScope
@Component(modules = MyEarningsFragmentModule.class, dependencies = AppComponent.class)
public interface MyEarningsFragmentComponent {

    void inject(MyEarningsFragment fragment);
}
