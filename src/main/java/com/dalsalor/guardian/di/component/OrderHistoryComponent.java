/*
 * Dagger generates DaggerOrderHistoryComponent from this; its builder takes an AppComponent and an
 * OrderHistoryModule for OrderHistoryActivity.
 */
package com.dalsalor.guardian.di.component;

import com.dalsalor.guardian.di.module.OrderHistoryModule;
import com.dalsalor.guardian.mvp.ui.activity.OrderHistoryActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.di.scope.ActivityScope;

import dagger.Component;

@ActivityScope
@Component(modules = OrderHistoryModule.class, dependencies = AppComponent.class)
public interface OrderHistoryComponent {

    void inject(OrderHistoryActivity activity);
}
