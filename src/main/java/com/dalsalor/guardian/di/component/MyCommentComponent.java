/*
 * Dagger generates DaggerMyCommentComponent from this; its builder takes an AppComponent and a
 * MyCommentModule for MyCommentActivity.
 */
package com.dalsalor.guardian.di.component;

import com.dalsalor.guardian.di.module.MyCommentModule;
import com.dalsalor.guardian.mvp.ui.activity.MyCommentActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.di.scope.ActivityScope;

import dagger.Component;

@ActivityScope
@Component(modules = MyCommentModule.class, dependencies = AppComponent.class)
public interface MyCommentComponent {

    void inject(MyCommentActivity activity);
}
