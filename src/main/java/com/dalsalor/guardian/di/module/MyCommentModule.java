/*
 * Hands the my-comment view passed at construction to an activity-scoped Dagger component, which
 * injects that one instance wherever the contract view is needed; no model is bound.
 */
package com.dalsalor.guardian.di.module;

import com.dalsalor.guardian.mvp.contract.MyCommentContract;
import com.jess.arms.di.scope.ActivityScope;

import dagger.Module;
import dagger.Provides;

@Module
public class MyCommentModule {
    private final MyCommentContract.MyCommentView view;

    public MyCommentModule(MyCommentContract.MyCommentView view) {
        this.view = view;
    }

    @ActivityScope
    @Provides
    MyCommentContract.MyCommentView provideView() {
        return view;
    }
}
