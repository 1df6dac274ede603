/*
 * Dagger generates DaggerSearchComponent from this; its builder takes an AppComponent and a
 * SearchModule for SearchActivity.
 */
package com.dalsalor.guardian.di.component;

import com.dalsalor.guardian.di.module.SearchModule;
import com.dalsalor.guardian.mvp.ui.activity.SearchActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.di.scope.ActivityScope;

import dagger.Component;

@ActivityScope
@Component(modules = SearchModule.class, dependencies = AppComponent.class)
public interface SearchComponent {

    void inject(SearchActivity target);
}
