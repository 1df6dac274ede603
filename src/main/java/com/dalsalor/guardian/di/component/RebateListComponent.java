/*
 * Dagger generates DaggerRebateListComponent from this; its builder takes an AppComponent and a
 * RebateListModule for RebateListActivity.
 */
package com.dalsalor.guardian.di.component;

import com.dalsalor.guardian.di.module.RebateListModule;
import com.dalsalor.guardian.mvp.ui.activity.RebateListActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.di.scope.ActivityScope;

import dagger.Component;

@ActivityScope
@Component(modules = RebateListModule.class, dependencies = AppComponent.class)
public interface RebateListComponent {

    void inject(RebateListActivity activity);
}
