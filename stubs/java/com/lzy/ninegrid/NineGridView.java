/*
 * Stand-in for NineGridView (com.lzy.ninegrid), which no registry serves: up to nine images in rows of three
 * square cells; a single image spans the given width at the given ratio.
 */
package com.lzy.ninegrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

public class NineGridView extends ViewGroup {
    private static final int MAX = 9;
    private static final int COLUMNS = 3;
    private final int gap;
    private float singleImageRatio = 1f;
    private int singleImageSize;

    public NineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = (int) (3 * getResources().getDisplayMetrics().density);
    }

    /** Width over height of a single image. */
    public void setSingleImageRatio(float singleImageRatio) {
        this.singleImageRatio = singleImageRatio;
    }

    /** Width of a single image, in pixels. */
    public void setSingleImageSize(int singleImageSize) {
        this.singleImageSize = singleImageSize;
    }

    public void setAdapter(final NineGridViewAdapter adapter) {
        removeAllViews();
        final List<ImageInfo> images = adapter.getImageInfo();
        for (int i = 0; i < images.size() && i < MAX; i++) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            final int index = i;
            image.setOnClickListener(v -> adapter.onImageItemClick(getContext(), this, index, images));
            addView(image);
            adapter.onDisplayImage(getContext(), image, images.get(i).getThumbnailUrl());
        }
        setVisibility(images.isEmpty() ? GONE : VISIBLE);
    }

    private int cell(int width) {
        // If singleImageSize is never set (0), a lone image fills the whole width, whereas
        // NineGridView defaults the size of a single image to 250dp.
        return getChildCount() == 1 ? Math.min(width, singleImageSize > 0 ? singleImageSize : width) : (width - gap * (COLUMNS - 1)) / COLUMNS;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int count = getChildCount();
        int cellWidth = cell(width);
        int cellHeight = count == 1 ? (int) (cellWidth / singleImageRatio) : cellWidth;
        int rows = (count + COLUMNS - 1) / COLUMNS;
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY));
        }
        int height = rows == 0 ? 0 : rows * cellHeight + (rows - 1) * gap + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int left = getPaddingLeft() + (i % COLUMNS) * (child.getMeasuredWidth() + gap);
            int top = getPaddingTop() + (i / COLUMNS) * (child.getMeasuredHeight() + gap);
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }
}
