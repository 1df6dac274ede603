/*
 * Collects popup settings in a Builder, then makes the PopupWindow from them in one step. build()
 * hands the Builder to the private constructor, which picks WRAP_CONTENT or MATCH_PARENT for each
 * side from the wrap flags and sets focus. It then applies outside touch and the background, and
 * only after that gives the content view to the optional listener so it can fill in its views.
 * show() needs the content view to have been made with an Activity context, because it casts that
 * context to find the window to centre on.
 */
package com.dalsalor.guardian.mvp.ui.widget;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A popup built step by step: its content, sizes, focus and outside touch; show() puts it in the middle of
 * the window of the activity its content was made in.
 */
public class CustomPopupWindow extends PopupWindow {
    private final View contentView;

    public interface CustomPopupWindowListener {
        void initPopupView(View contentView);
    }

    /**
     * Flags left unset stay false, so a popup built with none of them fills the window on both
     * sides, takes no focus and ignores outside touches.
     */
    private CustomPopupWindow(Builder builder) {
        super(builder.contentView,
                builder.isWidthWrap ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT,
                builder.isHeightWrap ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT,
                builder.isFocus);
        this.contentView = builder.contentView;
        setOutsideTouchable(builder.isOutsideTouch);
        setBackgroundDrawable(builder.backgroundDrawable);
        // The listener runs once, here at build time, not on each show().
        if (builder.listener != null) {
            builder.listener.initPopupView(contentView);
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Anchors on the activity's decor view with zero offsets, so the popup sits at the window
     * centre whatever the size of its content.
     */
    public void show() {
        showAtLocation(((Activity) contentView.getContext()).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    public static final class Builder {
        private View contentView;
        private CustomPopupWindowListener listener;
        private boolean isHeightWrap;
        private boolean isWidthWrap;
        private boolean isFocus;
        private boolean isOutsideTouch;
        private Drawable backgroundDrawable;

        public Builder contentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public Builder customListener(CustomPopupWindowListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder isHeightWrap(boolean isHeightWrap) {
            this.isHeightWrap = isHeightWrap;
            return this;
        }

        public Builder isWidthWrap(boolean isWidthWrap) {
            this.isWidthWrap = isWidthWrap;
            return this;
        }

        public Builder isFocus(boolean isFocus) {
            this.isFocus = isFocus;
            return this;
        }

        public Builder isOutsideTouch(boolean isOutsideTouch) {
            this.isOutsideTouch = isOutsideTouch;
            return this;
        }

        public Builder backgroundDrawable(Drawable backgroundDrawable) {
            this.backgroundDrawable = backgroundDrawable;
            return this;
        }

        public CustomPopupWindow build() {
            return new CustomPopupWindow(this);
        }
    }
}
