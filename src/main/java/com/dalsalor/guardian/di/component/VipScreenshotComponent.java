/*
 * Dagger generates DaggerVipScreenshotComponent from this; its builder takes an AppComponent and a
 * VipScreenshotModule, and it injects VipErrorActivity.
 */
package com.dalsalor.guardian.di.component;

import com.dalsalor.guardian.di.module.VipScreenshotModule;
import com.dalsalor.guardian.mvp.ui.activity.VipErrorActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.di.scope.ActivityScope;

import dagger.Component;

@ActivityScope
@Component(modules = VipScreenshotModule.class, dependencies = AppComponent.class)
public interface VipScreenshotComponent {

    void inject(VipErrorActivity activity);
}
