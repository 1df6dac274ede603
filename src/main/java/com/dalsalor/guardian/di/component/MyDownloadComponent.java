/*
 * Dagger generates DaggerMyDownloadComponent from this; its builder takes an AppComponent and a
 * MyDownloadModule for MyDownloadActivity.
 */
package com.dalsalor.guardian.di.component;

import com.dalsalor.guardian.di.module.MyDownloadModule;
import com.dalsalor.guardian.mvp.ui.activity.MyDownloadActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.di.scope.ActivityScope;

import dagger.Component;

@ActivityScope
@Component(modules = MyDownloadModule.class, dependencies = AppComponent.class)
public interface MyDownloadComponent {

    void inject(MyDownloadActivity target);
}
