/*
 * Provides the order-history view passed in, typed as the contract's ContractView, and
 * OrderHistoryModel as its Model; Dagger holds one of each per activity-scoped component.
 */
package com.dalsalor.guardian.di.module;

import com.dalsalor.guardian.mvp.contract.OrderHistoryContract;
import com.dalsalor.guardian.mvp.model.OrderHistoryModel;
import com.jess.arms.di.scope.ActivityScope;

import dagger.Module;
import dagger.Provides;

@Module
public class OrderHistoryModule {
    private final OrderHistoryContract.ContractView view;

    public OrderHistoryModule(OrderHistoryContract.ContractView view) {
        this.view = view;
    }

    @ActivityScope
    @Provides
    OrderHistoryContract.ContractView provideView() {
        return view;
    }

    @ActivityScope
    @Provides
    OrderHistoryContract.Model provideModel(OrderHistoryModel model) {
        return model;
    }
}
