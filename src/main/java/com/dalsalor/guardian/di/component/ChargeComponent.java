package com.dalsalor.guardian.di.component;

import com.dalsalor.guardian.di.module.DiscountChargeModule;
import com.dalsalor.guardian.mvp.ui.fragment.PayBaseFragment;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.di.scope.FragmentScope;

import dagger.Component;

/** The pay plugin's charge screens all take their presenter from here. */
@FragmentScope
@Component(modules = DiscountChargeModule.class, dependencies = AppComponent.class)
public interface ChargeComponent {

    /**
     * Subclasses passed here get only the fields declared in PayBaseFragment and its supertypes
     * injected.
     */
    void inject(PayBaseFragment fragment);
}
