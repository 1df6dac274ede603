/*
 * Dagger module that puts the CommentView passed to its constructor into CommitCommentComponent's
 * graph.
 */
package com.dalsalor.guardian.di.module;

import com.dalsalor.guardian.mvp.contract.CommentView;
import com.jess.arms.di.scope.ActivityScope;

import dagger.Module;
import dagger.Provides;

@Module
public class CommitCommentModule {
    private final CommentView view;

    public CommitCommentModule(CommentView view) {
        this.view = view;
    }

    /**
     * Scoped to match CommitCommentComponent; the same view is returned each time.
     */
    @ActivityScope
    @Provides
    CommentView provideView() {
        return view;
    }
}
