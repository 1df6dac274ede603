/*
 * One Dagger component serves two targets, an activity and a fragment; its builder needs an
 * AppComponent and a CommentModule holding the view.
 */
package com.dalsalor.guardian.di.component;

import com.dalsalor.guardian.di.module.CommentModule;
import com.dalsalor.guardian.mvp.ui.activity.GameCommentActivity;
import com.dalsalor.guardian.mvp.ui.fragment.AllCommentFragment;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.di.scope.FragmentScope;

import dagger.Component;

@FragmentScope
@Component(modules = CommentModule.class, dependencies = AppComponent.class)
public interface CommentComponent {

    /**
     * Each caller builds its own component instance, so FragmentScope bindings are shared only
     * within that instance.
     */
    void inject(AllCommentFragment fragment);

    void inject(GameCommentActivity activity);
}
