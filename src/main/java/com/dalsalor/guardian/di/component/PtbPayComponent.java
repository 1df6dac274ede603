/*
 * Dagger generates DaggerPtbPayComponent from this; its builder takes an AppComponent and a
 * PtbPayModule for PtbPayActivity.
 */
package com.dalsalor.guardian.di.component;

import com.dalsalor.guardian.di.module.PtbPayModule;
import com.dalsalor.guardian.mvp.ui.activity.PtbPayActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.di.scope.ActivityScope;

import dagger.Component;

@ActivityScope
@Component(modules = PtbPayModule.class, dependencies = AppComponent.class)
public interface PtbPayComponent {

    void inject(PtbPayActivity activity);
}
