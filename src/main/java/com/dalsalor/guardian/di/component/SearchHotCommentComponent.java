/*
 * Dagger generates DaggerSearchHotCommentComponent from this; its builder takes an AppComponent
 * and a SearchHotCommentModule for SearchHotCommentActivity.
 */
package com.dalsalor.guardian.di.component;

import com.dalsalor.guardian.di.module.SearchHotCommentModule;
import com.dalsalor.guardian.mvp.ui.activity.SearchHotCommentActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.di.scope.ActivityScope;

import dagger.Component;

@ActivityScope
@Component(modules = SearchHotCommentModule.class, dependencies = AppComponent.class)
public interface SearchHotCommentComponent {

    void inject(SearchHotCommentActivity activity);
}
