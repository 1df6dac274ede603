/*
 * Exposes the message-centre view given at construction to an activity-scoped Dagger component
 * under its contract type; the module declares no model binding.
 */
package com.dalsalor.guardian.di.module;

import com.dalsalor.guardian.mvp.contract.MessageCenterContract;
import com.jess.arms.di.scope.ActivityScope;

import dagger.Module;
import dagger.Provides;

@Module
public class MessageCenterModule {
    private final MessageCenterContract.MessageCenterView view;

    public MessageCenterModule(MessageCenterContract.MessageCenterView view) {
        this.view = view;
    }

    @ActivityScope
    @Provides
    MessageCenterContract.MessageCenterView provideView() {
        return view;
    }
}
