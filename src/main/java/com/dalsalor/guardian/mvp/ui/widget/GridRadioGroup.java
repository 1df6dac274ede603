/*
 * Keeps one radio button checked among the grid's children. Each RadioButton added gets a listener
 * that calls check() with its id when the button becomes checked. check() then unchecks every
 * other RadioButton child. It reports the id to the group's listener only when it differs from the
 * last one reported.
 */
package com.dalsalor.guardian.mvp.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.GridLayout;
import android.widget.RadioButton;

/**
 * Radio buttons laid out in a grid: checking one unchecks the others. A button added checked becomes
 * the checked one.
 */
public class GridRadioGroup extends GridLayout {
    private int mCheckedId = View.NO_ID;
    private OnCheckedChangeListener mListener;

    public GridRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }

    /**
     * Every ViewGroup addView overload ends here, so buttons from layout XML and from code are
     * both wired; the new listener replaces any the button already had.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (child instanceof RadioButton) {
            RadioButton button = (RadioButton) child;
            button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Unchecking a button fires this too, with isChecked false, and is ignored, so
                    // the setChecked(false) calls in check() don't call check() again.
                    if (isChecked) {
                        check(buttonView.getId());
                    }
                }
            });
            if (button.isChecked()) {
                check(button.getId());
            }
        }
    }

    private void check(int id) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RadioButton && child.getId() != id) {
                ((RadioButton) child).setChecked(false);
            }
        }
        if (id != mCheckedId) {
            mCheckedId = id;
            if (mListener != null) {
                mListener.onCheckedChanged(this, id);
            }
        }
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(GridRadioGroup group, int checkedId);
    }
}
