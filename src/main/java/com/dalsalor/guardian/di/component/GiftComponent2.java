package com.dalsalor.guardian.di.component;

import com.dalsalor.guardian.di.module.GiftModule2;
import com.dalsalor.guardian.mvp.ui.activity.MyGiftActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.di.scope.ActivityScope;

import dagger.Component;

@ActivityScope
@Component(modules = GiftModule2.class, dependencies = AppComponent.class)
public interface GiftComponent2 {

    void inject(MyGiftActivity activity);
}
