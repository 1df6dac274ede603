/*
 * Dagger generates DaggerMyUserFragmentComponent from this; its builder takes an AppComponent and
 * a MyUserFragmentModule for MyUserFragment.
 */
package com.dalsalor.guardian.di.component;

import com.dalsalor.guardian.di.module.MyUserFragmentModule;
import com.dalsalor.guardian.mvp.ui.fragment.MyUserFragment;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.di.scope.FragmentScope;

import dagger.Component;

@FragmentScope
@Component(modules = MyUserFragmentModule.class, dependencies = AppComponent.class)
public interface MyUserFragmentComponent {

    void inject(MyUserFragment fragment);
}
