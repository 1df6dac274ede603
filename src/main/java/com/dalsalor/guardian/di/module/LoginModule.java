/*
 * Binds the login view given at construction and LoginModel to the login contract's types, once
 * per activity-scoped component; RegisterModule makes the same two bindings for its own screen.
 */
package com.dalsalor.guardian.di.module;

import com.dalsalor.guardian.mvp.contract.LoginContract;
import com.dalsalor.guardian.mvp.model.LoginModel;
import com.jess.arms.di.scope.ActivityScope;

import dagger.Module;
import dagger.Provides;

@Module
public class LoginModule {
    private final LoginContract.LoginView view;

    public LoginModule(LoginContract.LoginView view) {
        this.view = view;
    }

    @ActivityScope
    @Provides
    LoginContract.LoginView provideView() {
        return view;
    }

    @ActivityScope
    @Provides
    LoginContract.LoginModel provideModel(LoginModel model) {
        return model;
    }
}
