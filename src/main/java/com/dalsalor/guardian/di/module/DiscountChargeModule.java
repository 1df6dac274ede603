/*
 * Dagger module that puts the DiscountChargeView passed in into ChargeComponent's graph for the
 * charge fragments.
 */
package com.dalsalor.guardian.di.module;

import com.dalsalor.guardian.mvp.contract.discountcharge.DiscountChargeView;
import com.jess.arms.di.scope.FragmentScope;

import dagger.Module;
import dagger.Provides;

@Module
public class DiscountChargeModule {
    private final DiscountChargeView view;

    public DiscountChargeModule(DiscountChargeView view) {
        this.view = view;
    }

    /**
     * FragmentScope matches ChargeComponent, so one view serves the whole component instance.
     */
    @FragmentScope
    @Provides
    DiscountChargeView provideView() {
        return view;
    }
}
