/*
 * Stand-in for NineGridView (com.lzy.ninegrid), which no registry serves: what a grid shows, and what its
 * images do when they are shown and tapped.
 */
package com.lzy.ninegrid;

import android.content.Context;
import android.widget.ImageView;

import java.util.List;

public class NineGridViewAdapter {
    protected final Context context;
    private final List<ImageInfo> imageInfo;

    public NineGridViewAdapter(Context context, List<ImageInfo> imageInfo) {
        this.context = context;
        this.imageInfo = imageInfo;
    }

    public List<ImageInfo> getImageInfo() {
        return imageInfo;
    }

    /** Shows the image at url in imageView. */
    protected void onDisplayImage(Context context, ImageView imageView, String url) {
    }

    protected void onImageItemClick(Context context, NineGridView gridView, int index, List<ImageInfo> imageInfo) {
    }
}
