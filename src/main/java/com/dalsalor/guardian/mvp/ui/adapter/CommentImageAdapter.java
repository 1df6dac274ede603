/*
 * Each URL becomes one cell whose ImageView is filled by the app component's Glide-backed image
 * loader. The loader is reached through the application context, cast to BaseApplication.
 */
package com.dalsalor.guardian.mvp.ui.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalsalor.guardian.R;
import com.jess.arms.base.BaseApplication;
import com.jess.arms.widget.imageloader.glide.GlideImageConfig;

import java.util.List;

/**
 * The pictures of a comment, by URL.
 */
public class CommentImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public CommentImageAdapter(Context context, @LayoutRes int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    /**
     * The application must be a BaseApplication, or the cast throws ClassCastException on the
     * first bind.
     */
    @Override
    protected void convert(BaseViewHolder helper, String url) {
        ((BaseApplication) mContext.getApplicationContext()).getAppComponent().imageLoader().loadImage(mContext,
                GlideImageConfig.builder().url(url).imageView(helper.getView(R.id.iv_comment_image)).build());
    }
}
