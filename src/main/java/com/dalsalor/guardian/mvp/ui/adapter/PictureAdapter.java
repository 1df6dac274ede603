/*
 * Shows a list of image URLs, one per row, each loaded into a RoundImageView. The URL goes to the
 * image loader as given, with no empty check, placeholder or error image. The loader runs against
 * the current activity when one exists and the application otherwise.
 */
package com.dalsalor.guardian.mvp.ui.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.dalsalor.guardian.R;
import com.dalsalor.guardian.mvp.ui.widget.RoundImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jess.arms.base.BaseApplication;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.widget.imageloader.ImageLoader;
import com.jess.arms.widget.imageloader.glide.GlideImageConfig;

import java.util.ArrayList;
import java.util.List;

public class PictureAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private ImageLoader imageLoader;
    private AppComponent appComponent;
    private Context context;
    private List<String> pictures = new ArrayList<>();

    public PictureAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
        this.context = context;
        // Replaces the empty ArrayList from the initializer with the same list reference passed to
        // super, which may be null since data is @Nullable.
        this.pictures = data;
        appComponent = ((BaseApplication) context.getApplicationContext()).getAppComponent();
        imageLoader = appComponent.imageLoader();
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // Called by BaseQuickAdapter for each bound row; delegates so a subclass can override
        // bindPicture.
        bindPicture(helper, item);
    }

    protected void bindPicture(BaseViewHolder helper, String item) {
        RoundImageView ivIcon = helper.getView(R.id.iv_screen);

        imageLoader.loadImage(appComponent.appManager().getCurrentActivity() == null ? appComponent.application() : appComponent.appManager().getCurrentActivity(), GlideImageConfig.builder()
                .url(item)
                .imageView(ivIcon)
                .build());

    }

}
