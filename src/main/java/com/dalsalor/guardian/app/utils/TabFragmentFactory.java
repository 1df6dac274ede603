package com.dalsalor.guardian.app.utils;

import android.support.v4.app.Fragment;
import android.util.SparseArray;

import com.dalsalor.guardian.mvp.ui.fragment.GameFragment;
import com.dalsalor.guardian.mvp.ui.fragment.HomeFragment;
import com.dalsalor.guardian.mvp.ui.fragment.HotCommentsFragment;
import com.dalsalor.guardian.mvp.ui.fragment.UserCenterFragment;

/**
 * The main screen's tab fragments, one instance of each, by the main screen's tab positions: home 0,
 * games 1, the user centre 3, hot reviews 5. Another position has no tab (null).
 */
public class TabFragmentFactory {
    private static TabFragmentFactory instance;
    private final SparseArray<Fragment> fragments = new SparseArray<>();

    /**
     * Synchronized, so two threads asking at once cannot make two factories.
     */
    public static synchronized TabFragmentFactory getInstance() {
        if (instance == null) {
            instance = new TabFragmentFactory();
        }
        return instance;
    }

    public Fragment getFragment(int position) {
        Fragment fragment = fragments.get(position);
        if (fragment == null) {
            fragment = newFragment(position);
            // A position without a tab is not cached, and gives null every time.
            if (fragment != null) {
                fragments.put(position, fragment);
            }
        }
        return fragment;
    }

    private static Fragment newFragment(int position) {
        switch (position) {
            case 0:
                return HomeFragment.newInstance();
            case 1:
                return GameFragment.newInstance();
            case 3:
                return UserCenterFragment.newInstance();
            case 5:
                return HotCommentsFragment.newInstance();
            default:
                return null;
        }
    }

    /** Forgets the fragments, so the next main screen gets new ones. */
    public void release() {
        fragments.clear();
        // The next getInstance makes a new factory. A caller still holding the old one finds its
        // cache empty.
        instance = null;
    }
}
