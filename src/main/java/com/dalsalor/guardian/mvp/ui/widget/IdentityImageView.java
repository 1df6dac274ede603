/*
 * Stacks a picture and a small badge inside a frame whose oval background shows as a border. The
 * frame's padding keeps the picture 2 dp in from its edges. That lets the ring's colour, grey
 * until setBorderColor changes it, show around the picture. Callers load both images through the
 * two getters.
 */
package com.dalsalor.guardian.mvp.ui.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A user's round picture in a ring of the colour of the user's VIP level, with the level's badge at its
 * lower right.
 */
public class IdentityImageView extends FrameLayout {
    private final ImageView bigCircleImageView;
    private final ImageView smallCircleImageView;
    private final GradientDrawable ring = new GradientDrawable();

    public IdentityImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ring.setShape(GradientDrawable.OVAL);
        ring.setColor(0xFFDDDDDD);
        setBackground(ring);
        // Converts dp to pixels: at density 2 the border is 4 px, and the badge below comes to 28
        // px.
        int border = Math.round(2 * getResources().getDisplayMetrics().density);
        setPadding(border, border, border, border);
        bigCircleImageView = new RoundImageView(context);
        bigCircleImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(bigCircleImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        smallCircleImageView = new ImageView(context);
        int badge = Math.round(14 * getResources().getDisplayMetrics().density);
        // END|BOTTOM inside the padding puts the badge over the lower right corner of the picture.
        addView(smallCircleImageView, new LayoutParams(badge, badge, Gravity.END | Gravity.BOTTOM));
    }

    public ImageView getBigCircleImageView() {
        return bigCircleImageView;
    }

    public ImageView getSmallCircleImageView() {
        return smallCircleImageView;
    }

    public void setBorderColor(int color) {
        ring.setColor(color);
    }
}
