/*
 * Exposes the friends-list view handed to the constructor under its contract type for a
 * fragment-scoped component; this module declares no model.
 */
package com.dalsalor.guardian.di.module;

import com.dalsalor.guardian.mvp.contract.MyFriendsContract;
import com.jess.arms.di.scope.FragmentScope;

import dagger.Module;
import dagger.Provides;

@Module
public class MyFriendsFragmentModule {
    private final MyFriendsContract.MyFriendsView view;

    public MyFriendsFragmentModule(MyFriendsContract.MyFriendsView view) {
        this.view = view;
    }

    @FragmentScope
    @Provides
    MyFriendsContract.MyFriendsView provideView() {
        return view;
    }
}
