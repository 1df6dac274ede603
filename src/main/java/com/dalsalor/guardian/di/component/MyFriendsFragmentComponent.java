/*
 * One fragment-scoped Dagger component injects both the pager fragment and its content fragment,
 * built from an AppComponent and a MyFriendsFragmentModule.
 */
package com.dalsalor.guardian.di.component;

import com.dalsalor.guardian.di.module.MyFriendsFragmentModule;
import com.dalsalor.guardian.mvp.ui.fragment.MyFriendsContentFragment;
import com.dalsalor.guardian.mvp.ui.fragment.MyFriendsPagerFragment;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.di.scope.FragmentScope;

import dagger.Component;

@FragmentScope
@Component(modules = MyFriendsFragmentModule.class, dependencies = AppComponent.class)
public interface MyFriendsFragmentComponent {

    /**
     * FragmentScope bindings are shared between the two fragments only if both are injected
     * through the same component instance.
     */
    void inject(MyFriendsContentFragment fragment);

    void inject(MyFriendsPagerFragment fragment);
}
