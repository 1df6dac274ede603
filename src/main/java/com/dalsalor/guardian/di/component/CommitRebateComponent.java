/*
 * Dagger generates DaggerCommitRebateComponent from this; its builder takes an AppComponent and a
 * CommitRebateModule, which supplies both view and model.
 */
package com.dalsalor.guardian.di.component;

import com.dalsalor.guardian.di.module.CommitRebateModule;
import com.dalsalor.guardian.mvp.ui.activity.CommitRebateActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.di.scope.ActivityScope;

import dagger.Component;

@ActivityScope
@Component(modules = CommitRebateModule.class, dependencies = AppComponent.class)
public interface CommitRebateComponent {

    void inject(CommitRebateActivity activity);
}
