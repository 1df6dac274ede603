/*
 * Makes the banner library draw each image through the app's shared ImageLoader, with the same
 * placeholder drawable passed in both drawable positions.
 */
package com.dalsalor.guardian.app.utils;

import android.content.Context;
import android.widget.ImageView;

import com.dalsalor.common.utils.ImageLoader;
import com.dalsalor.guardian.R;

/**
 * Draws a banner's image from its URL with Glide.
 */
public class GlideImageLoader extends com.youth.banner.loader.ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // The path is turned into a string with String.valueOf, so a URL object works and a null
        // path becomes "null".
        ImageLoader.load(context, R.drawable.bg_image_placeholder, R.drawable.bg_image_placeholder, String.valueOf(path), imageView);
    }
}
