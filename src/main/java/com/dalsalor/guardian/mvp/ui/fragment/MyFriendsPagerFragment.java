/*
 * Hosts a ViewPager of pages under four text tabs and keeps the selected tab and the current page
 * in step in both directions. A tab click sets the page and selects the tab, and a swipe reaches
 * selectTab through the page-change listener. Separately, an event-bus subscriber on the tag
 * "friends_to_detail" opens FriendsDetailActivity for the posted forum item when a user is logged
 * in, and LoginActivity otherwise.
 */
package com.dalsalor.guardian.mvp.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalsalor.guardian.R;
import com.dalsalor.guardian.di.component.DaggerMyFriendsFragmentComponent;
import com.dalsalor.guardian.di.module.MyFriendsFragmentModule;
import com.dalsalor.guardian.app.GuardianApplication;
import com.dalsalor.guardian.mvp.contract.MyFriendsContract;
import com.dalsalor.guardian.mvp.presenter.MyFriendsPresenter;
import com.dalsalor.guardian.mvp.model.entity.MyFriendContentResult;
import com.dalsalor.guardian.mvp.ui.activity.FriendsDetailActivity;
import com.dalsalor.guardian.mvp.ui.activity.LoginActivity;
import com.dalsalor.guardian.mvp.ui.adapter.MyFriendsPagerAdapter;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.base.BaseFragment;
import com.jess.arms.utils.Preconditions;

import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class MyFriendsPagerFragment extends BaseFragment<MyFriendsPresenter> implements MyFriendsContract.MyFriendsView {

    @BindView(R.id.tv_type_all)
    TextView mTvTypeAll;
    @BindView(R.id.tv_type_content)
    TextView mTvTypeContent;
    @BindView(R.id.tv_type_my_reward)
    TextView mTvTypeMyReward;
    @BindView(R.id.tv_type_my_reply)
    TextView mTvTypeMyReply;
    @BindView(R.id.viewpager)
    ViewPager mViewpager;

    private MyFriendsPagerAdapter adapter;

    public MyFriendsPagerFragment() {
    }

    public static MyFriendsPagerFragment newInstance() {
        return new MyFriendsPagerFragment();
    }

    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {
        DaggerMyFriendsFragmentComponent//如找不到该类,请编译一下项目
                .builder()
                .appComponent(appComponent)
                .myFriendsFragmentModule(new MyFriendsFragmentModule(this))
                .build()
                .inject(this);
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_friend_content, container, false);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Uses the child fragment manager because the pages are fragments nested inside this one.
        adapter = new MyFriendsPagerAdapter(getChildFragmentManager());
        mViewpager.setAdapter(adapter);
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The listener does not fire for the page shown at start, so tab 0 is selected by hand.
        selectTab(0);
    }

    /**
     * Runs on the main thread for each event posted with this tag and a Forum payload.
     */
    @Subscriber(mode = ThreadMode.MAIN,tag = "friends_to_detail")
    public void toDetail(MyFriendContentResult.Result.Forum body){
        if (GuardianApplication.isLoggedIn()){
            Intent intent = new Intent(getActivity(),FriendsDetailActivity.class);

            // Type 3 items open by getForum_id and all other items by getId; for example, a type 3
            // item with forum_id 12 and id 40 sends "12". Every extra is sent as a String.
            if (body.getType()==3){
                intent.putExtra("forumid",""+body.getForum_id());
            }else{
                intent.putExtra("forumid",""+body.getId());
            }
            intent.putExtra("arttype",""+body.getArticle_type());
            intent.putExtra("frienduid",""+body.getAppuserid());
            launchActivity(intent);
        }else{
            // Without a login, the user is sent to LoginActivity and no detail is opened.
            launchActivity(new Intent(getActivity(), LoginActivity.class));
        }
    }

    @Override
    public void showMessage(@NonNull String message) {
        // Only checks for null; nothing is shown.
        Preconditions.checkNotNull(message);
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        Preconditions.checkNotNull(intent);
        getActivity().startActivity(intent);
    }

    @Override
    public void killMyself() {

    }

    @OnClick({R.id.tv_type_all, R.id.tv_type_content, R.id.tv_type_my_reward, R.id.tv_type_my_reply})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Each case also calls selectTab, because clicking the tab of the page already shown
            // changes no page and so fires no listener.
            case R.id.tv_type_all:
                selectTab(0);
                mViewpager.setCurrentItem(0);
                break;
            case R.id.tv_type_content:
                mViewpager.setCurrentItem(1);
                selectTab(1);
                break;
            case R.id.tv_type_my_reward:
                mViewpager.setCurrentItem(2);
                selectTab(2);
                break;
            case R.id.tv_type_my_reply:
                mViewpager.setCurrentItem(3);
                selectTab(3);
                break;
        }
    }

    /**
     * Clears all four tabs, then selects the one for this position; a position outside 0–3 leaves
     * every tab unselected.
     */
    public void selectTab(int position) {
        mTvTypeAll.setSelected(false);
        mTvTypeContent.setSelected(false);
        mTvTypeMyReward.setSelected(false);
        mTvTypeMyReply.setSelected(false);
        switch (position) {
            case 0:
                mTvTypeAll.setSelected(true);
                break;
            case 1:
                mTvTypeContent.setSelected(true);
                break;
            case 2:
                mTvTypeMyReward.setSelected(true);
                break;
            case 3:
                mTvTypeMyReply.setSelected(true);
                break;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }
}
