/*
 * Lays tags out left to right in one horizontal row, without wrapping. setTags rebuilds the row
 * from scratch. setMaxLines applies a line limit to the labels present and, through the stored
 * field, to any that a later setTags makes.
 */
package com.dalsalor.guardian.mvp.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsalor.guardian.R;

import java.util.List;

/**
 * A row of tags, each in its own outlined label.
 */
public class TagContainerView extends LinearLayout {
    private int maxLines = Integer.MAX_VALUE;

    public TagContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * An empty list leaves the row empty, and a null one throws. Padding and margin are in pixels,
     * and the text size is in sp.
     */
    public void setTags(List<String> tags) {
        removeAllViews();
        for (String tag : tags) {
            TextView label = new TextView(getContext());
            label.setText(tag);
            label.setTextSize(11);
            label.setTextColor(0xFFFFFFFF);
            label.setBackgroundResource(R.drawable.bg_tag);
            label.setPadding(12, 2, 12, 2);
            label.setMaxLines(maxLines);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.rightMargin = 12;
            addView(label, params);
        }
    }

    /** The number of text lines a tag may take. */
    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
        // Casting each child to TextView relies on every child being a label that setTags made.
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setMaxLines(maxLines);
        }
    }
}
