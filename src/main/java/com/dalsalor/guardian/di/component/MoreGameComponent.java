/*
 * Dagger generates DaggerMoreGameComponent from this; its builder takes an AppComponent and a
 * MoreGameModule for MoreGameActivity.
 */
package com.dalsalor.guardian.di.component;

import com.dalsalor.guardian.di.module.MoreGameModule;
import com.dalsalor.guardian.mvp.ui.activity.MoreGameActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.di.scope.ActivityScope;

import dagger.Component;

@ActivityScope
@Component(modules = MoreGameModule.class, dependencies = AppComponent.class)
public interface MoreGameComponent {

    void inject(MoreGameActivity target);
}
