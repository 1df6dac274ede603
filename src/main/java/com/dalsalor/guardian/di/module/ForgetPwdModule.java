/*
 * Dagger module that puts the ForgetPwdView passed to its constructor into ForgetPwdComponent's
 * graph.
 */
package com.dalsalor.guardian.di.module;

import com.dalsalor.guardian.mvp.contract.ForgetPwdView;
import com.jess.arms.di.scope.ActivityScope;

import dagger.Module;
import dagger.Provides;

@Module
public class ForgetPwdModule {
    private final ForgetPwdView view;

    public ForgetPwdModule(ForgetPwdView view) {
        this.view = view;
    }

    /**
     * Scoped to match ForgetPwdComponent; the same view is returned each time.
     */
    @ActivityScope
    @Provides
    ForgetPwdView provideView() {
        return view;
    }
}
