package com.dalsalor.guardian.di.component;

import com.dalsalor.guardian.di.module.FragmentModule2;
import com.dalsalor.guardian.mvp.ui.fragment.MyUserFragment;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.di.scope.FragmentScope;

import dagger.Component;

@FragmentScope
@Component(modules = FragmentModule2.class, dependencies = AppComponent.class)
public interface FragmentComponent2 {

    void inject(MyUserFragment fragment);
}
