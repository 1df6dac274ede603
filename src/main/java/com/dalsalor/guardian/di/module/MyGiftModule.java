/*
 * Supplies the my-gift screen from GiftContract, the contract GiftModule also uses: its MyGiftView
 * comes from the constructor, and MyGiftModel serves as the MyGift model type, once per activity
 * component.
 */
package com.dalsalor.guardian.di.module;

import com.dalsalor.guardian.mvp.contract.GiftContract;
import com.dalsalor.guardian.mvp.model.MyGiftModel;
import com.jess.arms.di.scope.ActivityScope;

import dagger.Module;
import dagger.Provides;

@Module
public class MyGiftModule {
    private final GiftContract.MyGiftView view;

    public MyGiftModule(GiftContract.MyGiftView view) {
        this.view = view;
    }

    @ActivityScope
    @Provides
    GiftContract.MyGiftView provideView() {
        return view;
    }

    @ActivityScope
    @Provides
    GiftContract.MyGiftModel provideModel(MyGiftModel model) {
        return model;
    }
}
