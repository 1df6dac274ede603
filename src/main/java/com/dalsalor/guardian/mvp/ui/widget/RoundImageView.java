/*
 * Clips its drawing to a rounded rectangle rebuilt from the current size on every draw, so the
 * corners follow size changes.
 */
package com.dalsalor.guardian.mvp.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An image with rounded corners (a sixth of its shorter side).
 */
public class RoundImageView extends AppCompatImageView {
    private final Path clip = new Path();

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A 120 by 90 view gets a radius of 90 / 6 = 15 px.
        float radius = Math.min(getWidth(), getHeight()) / 6f;
        clip.reset();
        clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
        // The clip has to be in place before the image is drawn, or the square corners would show.
        canvas.clipPath(clip);
        super.onDraw(canvas);
    }
}
