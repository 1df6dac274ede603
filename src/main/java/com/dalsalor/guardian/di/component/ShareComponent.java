/*
 * Dagger generates DaggerShareComponent from this; its builder takes an AppComponent and a
 * ShareModule, whose bindings must suit both activities.
 */
package com.dalsalor.guardian.di.component;

import com.dalsalor.guardian.di.module.ShareModule;
import com.dalsalor.guardian.mvp.ui.activity.MyShareActivity;
import com.dalsalor.guardian.mvp.ui.activity.ShareProfitActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.di.scope.ActivityScope;

import dagger.Component;

/** Serves both share screens: the share centre and share-and-earn. */
@ActivityScope
@Component(modules = ShareModule.class, dependencies = AppComponent.class)
public interface ShareComponent {

    /**
     * Each activity that builds its own instance gets separate ActivityScope bindings; nothing
     * scoped is shared across the two screens unless one instance injects both.
     */
    void inject(MyShareActivity activity);

    void inject(ShareProfitActivity activity);
}
