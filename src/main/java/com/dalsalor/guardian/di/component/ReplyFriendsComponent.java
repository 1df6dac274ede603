/*
 * Dagger generates DaggerReplyFriendsComponent from this; its builder takes an AppComponent and a
 * ReplyFriendsModule for ReplyFriendsActivity.
 */
package com.dalsalor.guardian.di.component;

import com.dalsalor.guardian.di.module.ReplyFriendsModule;
import com.dalsalor.guardian.mvp.ui.activity.ReplyFriendsActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.di.scope.ActivityScope;

import dagger.Component;

@ActivityScope
@Component(modules = ReplyFriendsModule.class, dependencies = AppComponent.class)
public interface ReplyFriendsComponent {

    void inject(ReplyFriendsActivity activity);
}
