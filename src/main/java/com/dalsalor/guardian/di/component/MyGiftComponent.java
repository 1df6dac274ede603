/*
 * Dagger generates DaggerMyGiftComponent from this; its builder takes an AppComponent and a
 * MyGiftModule for MyGiftActivity.
 */
package com.dalsalor.guardian.di.component;

import com.dalsalor.guardian.di.module.MyGiftModule;
import com.dalsalor.guardian.mvp.ui.activity.MyGiftActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.di.scope.ActivityScope;

import dagger.Component;

@ActivityScope
@Component(modules = MyGiftModule.class, dependencies = AppComponent.class)
public interface MyGiftComponent {

    void inject(MyGiftActivity activity);
}
