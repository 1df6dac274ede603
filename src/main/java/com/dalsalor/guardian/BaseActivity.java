package com.dalsalor.guardian;

import android.os.Bundle;

import com.jess.arms.mvp.IPresenter;

/**
 * The app's activity base for screens whose layout comes from getLayoutId.
 */
public abstract class BaseActivity<P extends IPresenter> extends GuardianBaseActivity<P> {

    public abstract int getLayoutId(Bundle savedInstanceState);

    @Override
    public int initView(Bundle savedInstanceState) {
        // Subclasses name their layout through getLayoutId, and initView hands that id to the
        // base.
        return getLayoutId(savedInstanceState);
    }
}
