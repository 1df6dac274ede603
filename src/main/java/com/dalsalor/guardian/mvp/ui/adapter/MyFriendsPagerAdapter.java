package com.dalsalor.guardian.mvp.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dalsalor.guardian.mvp.ui.fragment.MyFriendsContentFragment;

/**
 * The pages of my circle: all my posts, my content posts, my questions, my replies.
 */
public class MyFriendsPagerAdapter extends FragmentPagerAdapter {
    /**
     * Pages follow these type codes in order: all posts, content posts, questions, replies. The
     * page count is this array's length.
     */
    private static final String[] TYPES = {"0", "1", "2", "3"};

    public MyFriendsPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        // Each call builds a fresh fragment; position runs 0 to 3.
        return MyFriendsContentFragment.newInstance(TYPES[position]);
    }

    @Override
    public int getCount() {
        return TYPES.length;
    }
}
