/*
 * Pairs the reply-comment view, given at construction, with CommentModel bound as
 * CommentContract's model rather than a ReplyCommentContract type; each is kept once per
 * activity-scoped component.
 */
package com.dalsalor.guardian.di.module;

import com.dalsalor.guardian.mvp.contract.CommentContract;
import com.dalsalor.guardian.mvp.contract.ReplyCommentContract;
import com.dalsalor.guardian.mvp.model.CommentModel;
import com.jess.arms.di.scope.ActivityScope;

import dagger.Module;
import dagger.Provides;

@Module
public class ReplyCommentModule {
    private final ReplyCommentContract.ReplyCommentView view;

    public ReplyCommentModule(ReplyCommentContract.ReplyCommentView view) {
        this.view = view;
    }

    @ActivityScope
    @Provides
    ReplyCommentContract.ReplyCommentView provideView() {
        return view;
    }

    @ActivityScope
    @Provides
    CommentContract.CommentModel provideModel(CommentModel model) {
        return model;
    }
}
