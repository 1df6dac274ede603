/*
 * Dagger generates DaggerCommitCommentComponent from this; its builder takes an AppComponent and a
 * CommitCommentModule carrying the screen's CommentView.
 */
package com.dalsalor.guardian.di.component;

import com.dalsalor.guardian.di.module.CommitCommentModule;
import com.dalsalor.guardian.mvp.ui.activity.CommentActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.di.scope.ActivityScope;

import dagger.Component;

@ActivityScope
@Component(modules = CommitCommentModule.class, dependencies = AppComponent.class)
public interface CommitCommentComponent {

    void inject(CommentActivity activity);
}
