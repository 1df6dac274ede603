/*
 * Dagger generates DaggerNickNameComponent from this; its builder takes an AppComponent and a
 * NickNameModule for NickNameActivity.
 */
package com.dalsalor.guardian.di.component;

import com.dalsalor.guardian.di.module.NickNameModule;
import com.dalsalor.guardian.mvp.ui.activity.NickNameActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.di.scope.ActivityScope;

import dagger.Component;

@ActivityScope
@Component(modules = NickNameModule.class, dependencies = AppComponent.class)
public interface NickNameComponent {

    void inject(NickNameActivity activity);
}
