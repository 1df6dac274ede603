/*
 * Pages the share centre's fragments under a caller-given title list. The page count follows that
 * list, not the number of fragment kinds.
 */
package com.dalsalor.guardian.mvp.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dalsalor.guardian.mvp.ui.fragment.MyEarningsFragment;
import com.dalsalor.guardian.mvp.ui.fragment.MyUserFragment;

import java.util.List;

/**
 * The share centre's pages under their tab titles: my earnings, then my users.
 */
public class SharePagerAdapter extends FragmentPagerAdapter {
    private final List<String> titles;

    public SharePagerAdapter(FragmentManager fm, List<String> titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // Every position other than 0 yields a user page, so a title list longer than two adds
        // more user pages. FragmentPagerAdapter calls this only when it holds no fragment for the
        // position yet.
        return position == 0 ? new MyEarningsFragment() : new MyUserFragment();
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
