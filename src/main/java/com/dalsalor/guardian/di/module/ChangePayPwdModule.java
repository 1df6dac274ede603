/*
 * Dagger module that hands the ChangePayPwdView given at construction into ChangePayPwdComponent's
 * graph.
 */
package com.dalsalor.guardian.di.module;

import com.dalsalor.guardian.mvp.contract.ChangePayPwdView;
import com.jess.arms.di.scope.ActivityScope;

import dagger.Module;
import dagger.Provides;

@Module
public class ChangePayPwdModule {
    private final ChangePayPwdView view;

    public ChangePayPwdModule(ChangePayPwdView view) {
        this.view = view;
    }

    /**
     * ActivityScope must match the component's scope, or Dagger rejects the binding when it
     * builds.
     */
    @ActivityScope
    @Provides
    ChangePayPwdView provideView() {
        return view;
    }
}
