/*
 * Dagger generates DaggerHotCommentsFragmentComponent from this; it reuses HotCommentModule, so
 * both hot-comment components hold the same kinds of bindings.
 */
package com.dalsalor.guardian.di.component;

import com.dalsalor.guardian.di.module.HotCommentModule;
import com.dalsalor.guardian.mvp.ui.fragment.HotCommentsFragment;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.di.scope.FragmentScope;

import dagger.Component;

@FragmentScope
@Component(modules = HotCommentModule.class, dependencies = AppComponent.class)
public interface HotCommentsFragmentComponent {

    void inject(HotCommentsFragment fragment);
}
