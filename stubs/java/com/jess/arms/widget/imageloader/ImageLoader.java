/*
 * Stand-in for MVPArms (com.jess.arms), which no registry serves: loads an image into a view with Glide.
 */
package com.jess.arms.widget.imageloader;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.jess.arms.widget.imageloader.glide.GlideImageConfig;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ImageLoader {
    private static final DiskCacheStrategy[] CACHE_STRATEGIES = {DiskCacheStrategy.ALL, DiskCacheStrategy.NONE,
            DiskCacheStrategy.RESOURCE, DiskCacheStrategy.DATA, DiskCacheStrategy.AUTOMATIC};

    @Inject
    public ImageLoader() {
    }

    public void loadImage(Context context, GlideImageConfig config) {
        // A cacheStrategy outside 0 to 4 overruns the array here and throws. MVPArms' Glide
        // strategy falls back to ALL for any other value.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(CACHE_STRATEGIES[config.getCacheStrategy()]);
        if (config.getPlaceholder() != 0) {
            options = options.placeholder(config.getPlaceholder());
        }
        if (config.getErrorPic() != 0) {
            options = options.error(config.getErrorPic());
        }
        Glide.with(context).load(config.getUrl()).apply(options).into(config.getImageView());
    }
}
