/*
 * Dagger generates DaggerGradeComponent from this; its builder takes an AppComponent and a
 * GradeModule for MyGradeActivity.
 */
package com.dalsalor.guardian.di.component;

import com.dalsalor.guardian.di.module.GradeModule;
import com.dalsalor.guardian.mvp.ui.activity.MyGradeActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.di.scope.ActivityScope;

import dagger.Component;

@ActivityScope
@Component(modules = GradeModule.class, dependencies = AppComponent.class)
public interface GradeComponent {

    void inject(MyGradeActivity activity);
}
