package com.dalsalor.guardian.di.component;

import com.dalsalor.guardian.di.module.ActivityModule3;
import com.dalsalor.guardian.mvp.ui.activity.SearchHotCommentActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.di.scope.ActivityScope;

import dagger.Component;

@ActivityScope
@Component(modules = ActivityModule3.class, dependencies = AppComponent.class)
public interface ActivityComponentBuilder {

    void inject(SearchHotCommentActivity activity);
}
