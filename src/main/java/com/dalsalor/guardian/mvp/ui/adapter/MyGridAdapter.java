/*
 * Supplies a nine-grid view with a post's images. Each cell loads through the app component's
 * image loader with a shared placeholder. A tap collects every image's big URL and opens
 * ViewBigImageActivity at the tapped index.
 */
package com.dalsalor.guardian.mvp.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.dalsalor.guardian.R;
import com.dalsalor.guardian.mvp.ui.activity.ViewBigImageActivity;
import com.jess.arms.base.BaseApplication;
import com.jess.arms.widget.imageloader.glide.GlideImageConfig;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.NineGridViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A forum post's images: each shown in the grid, and a tapped one opens the viewer on all of them.
 */
public class MyGridAdapter extends NineGridViewAdapter {

    public MyGridAdapter(Context context, List<ImageInfo> imageInfo) {
        super(context, imageInfo);
    }

    /**
     * The context's application must be a BaseApplication or the cast fails. comments_image is
     * used both as the placeholder and as the error picture.
     */
    @Override
    protected void onDisplayImage(Context context, ImageView imageView, String url) {
        ((BaseApplication) context.getApplicationContext()).getAppComponent().imageLoader().loadImage(context,
                GlideImageConfig.builder().url(url).placeholder(R.drawable.comments_image).errorPic(R.drawable.comments_image)
                        .imageView(imageView).build());
    }

    @Override
    protected void onImageItemClick(Context context, NineGridView gridView, int index, List<ImageInfo> imageInfo) {
        // URLs are collected in grid order, so the index sent as "code" still points at the tapped
        // image in the list sent as "imageuri".
        ArrayList<String> urls = new ArrayList<>();
        for (ImageInfo info : imageInfo) {
            urls.add(info.getBigImageUrl());
        }
        context.startActivity(new Intent(context, ViewBigImageActivity.class)
                .putExtra("selet", 2).putExtra("code", index).putStringArrayListExtra("imageuri", urls));
    }
}
