/*
 * Dagger generates DaggerReplyCommentComponent from this; its builder takes an AppComponent and a
 * ReplyCommentModule for ReplyCommentActivity.
 */
package com.dalsalor.guardian.di.component;

import com.dalsalor.guardian.di.module.ReplyCommentModule;
import com.dalsalor.guardian.mvp.ui.activity.ReplyCommentActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.di.scope.ActivityScope;

import dagger.Component;

@ActivityScope
@Component(modules = ReplyCommentModule.class, dependencies = AppComponent.class)
public interface ReplyCommentComponent {

    void inject(ReplyCommentActivity activity);
}
