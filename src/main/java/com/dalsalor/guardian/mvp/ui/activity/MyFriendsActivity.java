/*
 * Hosts two tabbed pages in a ViewPager: MyFriendsPagerFragment first and MyFollowGameFragment
 * second, both labelled from TITLES. initView supplies the layout, and initData then sets the
 * title text, the pager adapter and the tabs, in that order.
 */
package com.dalsalor.guardian.mvp.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.dalsalor.guardian.R;
import com.dalsalor.guardian.mvp.ui.fragment.MyFollowGameFragment;
import com.dalsalor.guardian.mvp.ui.fragment.MyFriendsPagerFragment;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.mvp.IPresenter;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * My circle: my posts and replies, and the games I follow, as two tabs.
 */
public class MyFriendsActivity extends BaseActivity<IPresenter> {
    /**
     * TITLES fixes both the page count and the tab labels. Adding a page means adding a title here
     * and a branch in getItem.
     */
    private static final String[] TITLES = {"我的圈子", "关注的游戏"};

    @BindView(R.id.top_title_tv)
    TextView mTitle;
    @BindView(R.id.tab_my_friends)
    TabLayout mTabs;
    @BindView(R.id.vp_my_friends)
    ViewPager mPager;

    /** The tabs hold their own presenters. */
    @Override
    public void setupActivityComponent(AppComponent appComponent) {
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_my_friends;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mTitle.setText(TITLES[0]);
        mPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Any position other than 0 gets the followed-games page, which matches the titles
                // only while there are exactly two.
                return position == 0 ? MyFriendsPagerFragment.newInstance() : MyFollowGameFragment.newInstance();
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        // This comes after setAdapter, so the tabs take their labels from the adapter's
        // getPageTitle.
        mTabs.setupWithViewPager(mPager);
    }

    @OnClick(R.id.top_back_btn)
    public void onBack() {
        finish();
    }
}
