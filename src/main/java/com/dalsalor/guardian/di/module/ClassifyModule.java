/*
 * Dagger module that puts the ClassifyView passed to its constructor into ClassifyComponent's
 * graph.
 */
package com.dalsalor.guardian.di.module;

import com.dalsalor.guardian.mvp.contract.classify.ClassifyView;
import com.jess.arms.di.scope.ActivityScope;

import dagger.Module;
import dagger.Provides;

@Module
public class ClassifyModule {
    private final ClassifyView view;

    public ClassifyModule(ClassifyView view) {
        this.view = view;
    }

    /**
     * Scoped to match ClassifyComponent; the same view is returned on each request.
     */
    @ActivityScope
    @Provides
    ClassifyView provideView() {
        return view;
    }
}
