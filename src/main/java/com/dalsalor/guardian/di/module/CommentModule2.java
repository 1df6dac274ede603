package com.dalsalor.guardian.di.module;

import com.dalsalor.guardian.mvp.contract.CommentView;
import com.jess.arms.di.scope.ActivityScope;

import dagger.Module;
import dagger.Provides;

@Module
public class CommentModule2 {
    private final CommentView view;

    public CommentModule2(CommentView view) {
        this.view = view;
    }

    @ActivityScope
    @Provides
    CommentView provideView() {
        return view;
    }
}
