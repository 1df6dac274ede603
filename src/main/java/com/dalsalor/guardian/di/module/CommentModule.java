/*
 * Dagger module for CommentComponent: it exposes the view given at construction and binds the
 * comment model interface to CommentModel.
 */
package com.dalsalor.guardian.di.module;

import com.dalsalor.guardian.mvp.contract.CommentContract;
import com.dalsalor.guardian.mvp.model.CommentModel;
import com.jess.arms.di.scope.FragmentScope;

import dagger.Module;
import dagger.Provides;

@Module
public class CommentModule {
    private final CommentContract.CommentView view;

    public CommentModule(CommentContract.CommentView view) {
        this.view = view;
    }

    @FragmentScope
    @Provides
    CommentContract.CommentView provideView() {
        return view;
    }

    /**
     * Dagger builds the CommentModel argument itself and returns it as the interface;
     * FragmentScope keeps one model per component instance.
     */
    @FragmentScope
    @Provides
    CommentContract.CommentModel provideModel(CommentModel model) {
        return model;
    }
}
