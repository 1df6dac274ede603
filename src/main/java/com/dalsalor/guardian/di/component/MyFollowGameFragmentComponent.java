/*
 * Dagger generates DaggerMyFollowGameFragmentComponent from this; its builder takes an
 * AppComponent and a MyFollowGameFragmentModule for MyFollowGameFragment.
 */
package com.dalsalor.guardian.di.component;

import com.dalsalor.guardian.di.module.MyFollowGameFragmentModule;
import com.dalsalor.guardian.mvp.ui.fragment.MyFollowGameFragment;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.di.scope.FragmentScope;

import dagger.Component;

@FragmentScope
@Component(modules = MyFollowGameFragmentModule.class, dependencies = AppComponent.class)
public interface MyFollowGameFragmentComponent {

    void inject(MyFollowGameFragment fragment);
}
