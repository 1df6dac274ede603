package com.dalsalor.guardian.di.component;

import com.dalsalor.guardian.di.module.CommentModule2;
import com.dalsalor.guardian.mvp.ui.activity.CommentActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.di.scope.ActivityScope;

import dagger.Component;

@ActivityScope
@Component(modules = CommentModule2.class, dependencies = AppComponent.class)
public interface CommentComponent2 {

    void inject(CommentActivity activity);
}
