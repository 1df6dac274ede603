/*
 * Stand-in for HighLight (zhy.com.highlight), a first-run guide library that no registry serves: places a
 * guide from its anchor's right margin, top and bounds; offset is the gap to leave beside the anchor, in pixels.
 */
package zhy.com.highlight.position;

import android.graphics.RectF;

import zhy.com.highlight.HighLight;

public abstract class OnBaseCallback {
    protected float offset = 10f;

    public abstract void getPosition(float rightMargin, float topMargin, RectF anchor, HighLight.MarginInfo margins);
}
