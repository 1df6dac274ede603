/*
 * One fragment-scoped Dagger component serves three fragments; its builder takes an AppComponent
 * and a GameDetailModule, which must suit every target.
 */
package com.dalsalor.guardian.di.component;

import com.dalsalor.guardian.di.module.GameDetailModule;
import com.dalsalor.guardian.mvp.ui.fragment.GameDetailFragment;
import com.dalsalor.guardian.mvp.ui.fragment.GameWelfareFragment;
import com.dalsalor.guardian.mvp.ui.fragment.GameVipFragment;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.di.scope.FragmentScope;

import dagger.Component;

@FragmentScope
@Component(modules = GameDetailModule.class, dependencies = AppComponent.class)
public interface GameDetailComponent {

    /**
     * Each fragment that builds its own instance gets its own FragmentScope bindings; they are
     * shared only when the same instance injects several fragments.
     */
    void inject(GameDetailFragment fragment);

    void inject(GameWelfareFragment fragment);

    void inject(GameVipFragment fragment);
}
