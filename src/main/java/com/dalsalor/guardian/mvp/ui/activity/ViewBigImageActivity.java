/*
 * Builds a full-screen pager in code, with no layout file. Each page is an ImageView filled from
 * the intent's URL list by the app component's image loader. A white "n/total" label pinned
 * bottom-centre follows the current page, and the pager opens at the intent's start index. A tap
 * on any picture finishes the activity.
 */
package com.dalsalor.guardian.mvp.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jess.arms.base.BaseApplication;
import com.jess.arms.widget.imageloader.glide.GlideImageConfig;

import java.util.ArrayList;

/**
 * Shows pictures full screen, one a page: the "imageuri" URL list, from the "code"th; the "selet" extra
 * (2) says they are URLs. A tap closes it.
 */
public class ViewBigImageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ArrayList<String> urls = getIntent().getStringArrayListExtra("imageuri");
        // A missing list counts as empty, so the adapter reports zero pages and instantiateItem,
        // which indexes urls, is never reached.
        final int count = urls == null ? 0 : urls.size();
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(this);
        final TextView index = new TextView(this);
        index.setTextColor(Color.WHITE);
        root.addView(pager);
        // Added after the pager so the label is drawn over the pictures.
        root.addView(index, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(root);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return count;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page's object is the ImageView itself, so a reference comparison is enough.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView image = new ImageView(ViewBigImageActivity.this);
                image.setOnClickListener(v -> finish());
                // The pager only receives the returned object, so the view must be added to the
                // container here.
                container.addView(image);
                ((BaseApplication) getApplication()).getAppComponent().imageLoader().loadImage(ViewBigImageActivity.this,
                        GlideImageConfig.builder().url(urls.get(position)).imageView(image).build());
                return image;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Pairs with instantiateItem: the object is the same ImageView that was added
                // there.
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Positions are zero-based and the label is one-based, so position 2 of 5 shows
                // "3/5".
                index.setText((position + 1) + "/" + count);
            }
        });
        int start = getIntent().getIntExtra("code", 0);
        pager.setCurrentItem(start);
        // Set directly because onPageSelected fires only when the page changes; with start 0 there
        // is no change, and the label would stay blank. An empty list shows nothing instead of
        // "1/0".
        index.setText(count == 0 ? "" : (start + 1) + "/" + count);
    }
}
