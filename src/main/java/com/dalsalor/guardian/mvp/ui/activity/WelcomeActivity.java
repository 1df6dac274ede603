/*
 * Shows a swipeable guide of full-screen images and reveals the start button only on the last
 * page; tapping it opens MainActivity. The same guideImageIds array builds the pages in
 * initGuidePages and sets the last-page index checked in onPageSelected, so the two stay in step
 * when images are added or removed. The activity registers itself as its own ViewPager page
 * listener. Every pause writes a boolean preference and finishes the activity, so the guide is
 * never resumed once the user leaves it.
 */
package com.dalsalor.guardian.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalsalor.common.utils.SpUtils;
import com.dalsalor.common.utils.StatusBarCompat;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.di.component.DaggerWelcomeComponent;
import com.dalsalor.guardian.di.module.WelcomeModule;
import com.dalsalor.guardian.mvp.contract.WelcomeContract;
import com.dalsalor.guardian.mvp.presenter.WelcomePresenter;
import com.dalsalor.guardian.mvp.ui.adapter.GuidePagerAdapter;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.Preconditions;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends BaseActivity<WelcomePresenter> implements ViewPager.OnPageChangeListener, WelcomeContract.WelcomeView {

    @BindView(R.id.guide_ll_point)
    LinearLayout layout;

    @BindView(R.id.guide_ib_start)
    TextView start_tv;

    @BindView(R.id.guide_vp)
    ViewPager viewPager;

    private List<View> guideViews;
    /**
     * Holds the drawable ids in page order; its length fixes both the page count and which
     * position shows the start button.
     */
    private int[] guideImageIds;

    @Override
    protected void onPause() {
        // Runs on every pause, including the one caused by the start button opening MainActivity
        // and by leaving the app, so both paths record the flag and destroy this screen.
        super.onPause();
        SpUtils.putBoolean(this, "first_open", true);
        finish();
    }

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        // Builds the Dagger graph with this activity passed to WelcomeModule as the view, then
        // injects the presenter.
        DaggerWelcomeComponent
                .builder()
                .appComponent(appComponent)
                .welcomeModule(new WelcomeModule(this))
                .build()
                .inject(this);
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        // Returns the layout resource id for the base activity to use, so the bound views exist
        // before initData runs.
        return R.layout.activity_welcome;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        StatusBarCompat.compat(this);
        initGuidePages();
    }

    @Override
    public void showMessage(@NonNull String message) {
        Preconditions.checkNotNull(message);
        Toasty.info(getApplicationContext(), message).show();
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        Preconditions.checkNotNull(intent);
        startActivity(intent);
    }

    @Override
    public void killMyself() {
        this.finish();
    }

    /**
     * 初始化新手引导页面
     */
    private void initGuidePages() {
        guideImageIds = new int[]{R.mipmap.guid_view1, R.mipmap.guid_view2, R.mipmap.guid_view3};
        guideViews = new ArrayList<>();
        ImageView iv;
        // One LayoutParams instance is shared by all pages; each image fills the pager.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        for (int id : guideImageIds) {
            iv = new ImageView(this);
            iv.setLayoutParams(params);
            // The image is set as a background, so it is stretched to the view's bounds.
            iv.setBackgroundResource(id);
            guideViews.add(iv);
        }
        viewPager.setAdapter(new GuidePagerAdapter(guideViews));
        // Without this registration onPageSelected never runs and the start button's visibility
        // never changes.
        viewPager.setOnPageChangeListener(this);
    }

    @OnClick(R.id.guide_ib_start)
    public void onClick() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        int length = guideImageIds.length;
        // With three images the button shows only at position 2 and is hidden again when the user
        // swipes back to 0 or 1.
        if (position == length - 1) {
            start_tv.setVisibility(View.VISIBLE);
        } else {
            start_tv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
