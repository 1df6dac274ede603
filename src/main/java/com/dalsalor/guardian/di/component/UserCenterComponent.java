/*
 * Dagger generates DaggerUserCenterComponent from this; its builder takes an AppComponent and a
 * UserCenterModule for UserCenterFragment.
 */
package com.dalsalor.guardian.di.component;

import com.dalsalor.guardian.di.module.UserCenterModule;
import com.dalsalor.guardian.mvp.ui.fragment.UserCenterFragment;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.di.scope.FragmentScope;

import dagger.Component;

@FragmentScope
@Component(modules = UserCenterModule.class, dependencies = AppComponent.class)
public interface UserCenterComponent {

    void inject(UserCenterFragment fragment);
}
