/*
 * Turns a list of strings into tappable label views and lays them out in wrapping rows, 8 dp
 * apart. setLabels rebuilds the child views. onMeasure first measures every child and then runs
 * place without moving anything, only to learn the height. onLayout runs place again to position
 * the children. Both passes use the same wrapping rule, so the measured height matches what is
 * laid out.
 */
package com.dalsalor.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Labels (search records, hot words) laid out in rows that wrap; a tap hands the label on to the listener.
 */
public class LabelsView extends ViewGroup {
    private OnLabelClickListener onLabelClickListener;

    public interface OnLabelClickListener {
        void onLabelClick(View label, String labelText, int position);
    }

    public LabelsView(Context context) {
        this(context, null);
    }

    public LabelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLabelClickListener(OnLabelClickListener listener) {
        onLabelClickListener = listener;
    }

    /**
     * Removing the old children first means a second call replaces the labels rather than adding
     * to them. An empty list leaves no children, and the height is just the padding.
     */
    public void setLabels(List<String> labels) {
        removeAllViews();
        int padding = dp(6);
        for (int i = 0; i < labels.size(); i++) {
            // The index in the list is copied into a final local so the click lambda below reports
            // the label's own position.
            final int position = i;
            final TextView label = new TextView(getContext());
            label.setText(labels.get(i));
            label.setTextColor(Color.parseColor("#333333"));
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            label.setBackgroundColor(Color.parseColor("#EEEEEE"));
            label.setPadding(padding * 2, padding, padding * 2, padding);
            // The listener is read when the tap happens, so one set after setLabels still gets the
            // taps. While it is null, taps do nothing.
            label.setOnClickListener(v -> {
                if (onLabelClickListener != null) {
                    onLabelClickListener.onLabelClick(v, label.getText().toString(), position);
                }
            });
            addView(label);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // place reads getMeasuredWidth and getMeasuredHeight, so the children have to be measured
        // before it runs.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(width, resolveSize(place(width, false), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        place(r - l, true);
    }

    /** Places the labels in rows that wrap within width; returns the height they take. */
    private int place(int width, boolean layout) {
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // A new row starts only if x has moved past the left padding, so a label wider than
            // the whole row still takes its own row. Example at density 1 with no padding: for
            // width 300 and labels 120, 120 and 80 wide, x goes 0, 128, 256, and 256 + 80 > 300
            // moves the third label to a new row.
            if (x + child.getMeasuredWidth() > width - getPaddingRight() && x > getPaddingLeft()) {
                x = getPaddingLeft();
                y += rowHeight + dp(8);
                rowHeight = 0;
            }
            if (layout) {
                child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            }
            x += child.getMeasuredWidth() + dp(8);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // With no children this is just the top and bottom padding.
        return y + rowHeight + getPaddingBottom();
    }

    private int dp(int value) {
        // The result is truncated: at density 2.75, dp(6) gives 16, not 16.5.
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
