/*
 * Stand-in for HighLight (zhy.com.highlight), a first-run guide library that no registry serves: places a
 * guide from its anchor's right margin, top and bounds; b is the gap to leave beside the anchor, in pixels.
 */
package zhy.com.highlight.b;

import android.graphics.RectF;

import zhy.com.highlight.HighLight;

public abstract class a_2 {
    protected float b = 10f;

    public abstract void a(float rightMargin, float topMargin, RectF anchor, HighLight.c margins);
}
