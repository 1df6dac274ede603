/*
 * Dagger generates DaggerFriendsDetailComponent from this; its builder takes an AppComponent and a
 * FriendsDetailModule supplying the screen's bindings.
 */
package com.dalsalor.guardian.di.component;

import com.dalsalor.guardian.di.module.FriendsDetailModule;
import com.dalsalor.guardian.mvp.ui.activity.FriendsDetailActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.di.scope.ActivityScope;

import dagger.Component;

@ActivityScope
@Component(modules = FriendsDetailModule.class, dependencies = AppComponent.class)
public interface FriendsDetailComponent {

    void inject(FriendsDetailActivity activity);
}
