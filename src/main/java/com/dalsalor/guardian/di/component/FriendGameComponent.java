/*
 * Dagger generates DaggerFriendGameComponent from this; its builder needs an AppComponent and a
 * FriendGameModule for UploadFriendsActivity.
 */
package com.dalsalor.guardian.di.component;

import com.dalsalor.guardian.di.module.FriendGameModule;
import com.dalsalor.guardian.mvp.ui.activity.UploadFriendsActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.di.scope.ActivityScope;

import dagger.Component;

@ActivityScope
@Component(modules = FriendGameModule.class, dependencies = AppComponent.class)
public interface FriendGameComponent {

    void inject(UploadFriendsActivity activity);
}
