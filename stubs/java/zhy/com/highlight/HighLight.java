/*
 * Stand-in for HighLight (zhy.com.highlight), a first-run guide library that no registry serves. It lays a
 * dimmed layer over the activity and shows each guide layout beside its anchor view, where the position
 * callback puts it; with enableNext() the guides come one at a time, next() moving on to the next and
 * removing the layer after the last; remove() removes the layer. A tap on the layer goes to the click
 * callback, and removes the layer too unless autoRemove(false) says not to.
 */
package zhy.com.highlight;

import android.app.Activity;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import zhy.com.highlight.interfaces.HighLightInterface;
import zhy.com.highlight.position.OnBaseCallback;
import zhy.com.highlight.shape.LightShape;

public class HighLight {
    private final Activity activity;
    private final List<Guide> guides = new ArrayList<>();
    private boolean autoRemove = true;
    private boolean oneAtATime;
    private HighLightInterface.OnClickCallback clickCallback;
    private FrameLayout layer;
    private int current;

    public HighLight(Activity activity) {
        this.activity = activity;
    }

    /** Whether a tap removes the layer. */
    public HighLight autoRemove(boolean autoRemove) {
        this.autoRemove = autoRemove;
        return this;
    }

    /** Shows the guides one at a time. */
    public HighLight enableNext() {
        oneAtATime = true;
        return this;
    }

    public HighLight setClickCallback(HighLightInterface.OnClickCallback clickCallback) {
        this.clickCallback = clickCallback;
        return this;
    }

    /** Adds the guide layout guideLayoutId for the view anchorId, placed by position. */
    public HighLight addHighLight(int anchorId, int guideLayoutId, OnBaseCallback position, LightShape shape) {
        // This stub drops the shape, so the anchor stays as dim as the rest of the screen. The
        // library instead leaves the anchor lit in that shape.
        guides.add(new Guide(anchorId, null, guideLayoutId, position));
        return this;
    }

    /** Adds the guide layout guideLayoutId for the view anchor, placed by position. */
    public HighLight addHighLight(View anchor, int guideLayoutId, OnBaseCallback position, LightShape shape) {
        guides.add(new Guide(0, anchor, guideLayoutId, position));
        return this;
    }

    public boolean isShowing() {
        return layer != null;
    }

    public HighLight show() {
        if (layer != null) {
            return this;
        }
        layer = new FrameLayout(activity);
        layer.setBackgroundColor(0xB3000000);
        layer.setOnClickListener(v -> {
            if (clickCallback != null) {
                clickCallback.onClick();
            }
            if (autoRemove && layer != null) {
                content().removeView(layer);
                layer = null;
            }
        });
        content().addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        current = 0;
        for (int i = 0; i < guides.size() && (i == 0 || !oneAtATime); i++) {
            place(guides.get(i));
        }
        return this;
    }

    /** Removes the layer. */
    public HighLight remove() {
        if (layer != null) {
            content().removeView(layer);
            layer = null;
        }
        return this;
    }

    /** The next guide, or the end of the guide after the last one. */
    public HighLight next() {
        if (layer == null) {
            return this;
        }
        current++;
        if (!oneAtATime || current >= guides.size()) {
            content().removeView(layer);
            layer = null;
        } else {
            layer.removeAllViews();
            place(guides.get(current));
        }
        return this;
    }

    private ViewGroup content() {
        return activity.findViewById(android.R.id.content);
    }

    private void place(Guide guide) {
        View anchor = guide.anchor != null ? guide.anchor : activity.findViewById(guide.anchorId);
        if (anchor == null) {
            return;
        }
        int[] at = new int[2];
        int[] origin = new int[2];
        anchor.getLocationInWindow(at);
        content().getLocationInWindow(origin);
        RectF rect = new RectF(at[0] - origin[0], at[1] - origin[1],
                at[0] - origin[0] + anchor.getWidth(), at[1] - origin[1] + anchor.getHeight());
        MarginInfo margins = new MarginInfo();
        guide.position.getPosition(content().getWidth() - rect.right, rect.top, rect, margins);
        View tip = LayoutInflater.from(activity).inflate(guide.layoutId, layer, false);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        params.rightMargin = (int) margins.rightMargin;
        params.topMargin = (int) margins.topMargin;
        layer.addView(tip, params);
    }

    /** Where a guide goes: its distance from the right edge and from the top. */
    public static class MarginInfo {
        public float rightMargin;
        public float topMargin;
    }

    private static final class Guide {
        final int anchorId;
        final View anchor;
        final int layoutId;
        final OnBaseCallback position;

        Guide(int anchorId, View anchor, int layoutId, OnBaseCallback position) {
            this.anchorId = anchorId;
            this.anchor = anchor;
            this.layoutId = layoutId;
            this.position = position;
        }
    }
}
