/*
 * Adds a gap only between items of a horizontal RecyclerView, never after the last one.
 */
package com.dalsalor.guardian.app.utils;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Leaves space dp wide after each item of a horizontal list but the last.
 */
public class HorizontalSpaceDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public HorizontalSpaceDecoration(Context context, int spaceDp) {
        // The dp value is converted to pixels once, here, and truncated.
        space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spaceDp, context.getResources().getDisplayMetrics());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A view with no adapter position (-1) also counts as before the last item, so it gets the
        // gap.
        if (parent.getChildAdapterPosition(view) < parent.getAdapter().getItemCount() - 1) {
            outRect.right = space;
        }
    }
}
