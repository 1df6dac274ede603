/*
 * Dagger generates DaggerFriendsSearchComponent from this; its builder takes an AppComponent and a
 * FriendsSearchModule supplying the screen's bindings.
 */
package com.dalsalor.guardian.di.component;

import com.dalsalor.guardian.di.module.FriendsSearchModule;
import com.dalsalor.guardian.mvp.ui.activity.FriendsSearchActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.di.scope.ActivityScope;

import dagger.Component;

@ActivityScope
@Component(modules = FriendsSearchModule.class, dependencies = AppComponent.class)
public interface FriendsSearchComponent {

    void inject(FriendsSearchActivity activity);
}
