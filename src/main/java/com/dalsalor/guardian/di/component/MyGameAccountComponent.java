/*
 * Dagger generates DaggerMyGameAccountComponent from this; its builder takes an AppComponent and a
 * MyGameAccountModule for MyGameAccountActivity.
 */
package com.dalsalor.guardian.di.component;

import com.dalsalor.guardian.di.module.MyGameAccountModule;
import com.dalsalor.guardian.mvp.ui.activity.MyGameAccountActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.di.scope.ActivityScope;

import dagger.Component;

@ActivityScope
@Component(modules = MyGameAccountModule.class, dependencies = AppComponent.class)
public interface MyGameAccountComponent {

    void inject(MyGameAccountActivity activity);
}
