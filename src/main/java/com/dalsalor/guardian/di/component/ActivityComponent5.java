package com.dalsalor.guardian.di.component;

import com.dalsalor.guardian.di.module.ActivityModule2;
import com.dalsalor.guardian.mvp.ui.activity.ReplyFriendsActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.di.scope.ActivityScope;

import dagger.Component;

@ActivityScope
@Component(modules = ActivityModule2.class, dependencies = AppComponent.class)
public interface ActivityComponent5 {

    void inject(ReplyFriendsActivity activity);
}
