/*
 * Dagger generates DaggerClassifyComponent from this; its builder needs an AppComponent plus a
 * ClassifyModule built around the screen's ClassifyView.
 */
package com.dalsalor.guardian.di.component;

import com.dalsalor.guardian.di.module.ClassifyModule;
import com.dalsalor.guardian.mvp.ui.activity.ClassifyActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.di.scope.ActivityScope;

import dagger.Component;

@ActivityScope
@Component(modules = ClassifyModule.class, dependencies = AppComponent.class)
public interface ClassifyComponent {

    void inject(ClassifyActivity target);
}
