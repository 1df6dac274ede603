/*
 * Dagger generates DaggerMessageCenterComponent from this; its builder takes an AppComponent and a
 * MessageCenterModule for MessageCenterActivity.
 */
package com.dalsalor.guardian.di.component;

import com.dalsalor.guardian.di.module.MessageCenterModule;
import com.dalsalor.guardian.mvp.ui.activity.MessageCenterActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.di.scope.ActivityScope;

import dagger.Component;

@ActivityScope
@Component(modules = MessageCenterModule.class, dependencies = AppComponent.class)
public interface MessageCenterComponent {

    void inject(MessageCenterActivity activity);
}
