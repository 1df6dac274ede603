/*
 * Stand-in for HighLight (zhy.com.highlight), a first-run guide library that no registry serves. The code
 * calls it by the short member names kept here. It lays a dimmed layer over the activity and shows each
 * guide layout beside its anchor view, where the position callback puts it; with e() the guides come one
 * at a time, f() moving on to the next and removing the layer after the last; h() removes the layer. A tap
 * on the layer goes to the click callback, and removes the layer too unless a(false) says not to.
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

public class HighLight {
    private final Activity activity;
    private final List<Guide> guides = new ArrayList<>();
    private boolean autoRemove = true;
    private boolean oneAtATime;
    private zhy.com.highlight.a.a_2.a_3 clickCallback;
    private FrameLayout layer;
    private int current;

    public HighLight(Activity activity) {
        this.activity = activity;
    }

    /** Whether a tap removes the layer. */
    public HighLight a(boolean autoRemove) {
        this.autoRemove = autoRemove;
        return this;
    }

    /** Shows the guides one at a time. */
    public HighLight e() {
        oneAtATime = true;
        return this;
    }

    public HighLight a(zhy.com.highlight.a.a_2.a_3 clickCallback) {
        this.clickCallback = clickCallback;
        return this;
    }

    /** Adds the guide layout guideLayoutId for the view anchorId, placed by position. */
    public HighLight a(int anchorId, int guideLayoutId, zhy.com.highlight.b.a_2 position, zhy.com.highlight.c.c shape) {
        guides.add(new Guide(anchorId, null, guideLayoutId, position));
        return this;
    }

    /** Adds the guide layout guideLayoutId for the view anchor, placed by position. */
    public HighLight a(View anchor, int guideLayoutId, zhy.com.highlight.b.a_2 position, zhy.com.highlight.c.c shape) {
        guides.add(new Guide(0, anchor, guideLayoutId, position));
        return this;
    }

    public boolean c() {
        return layer != null;
    }

    public HighLight g() {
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
    public HighLight h() {
        if (layer != null) {
            content().removeView(layer);
            layer = null;
        }
        return this;
    }

    /** The next guide, or the end of the guide after the last one. */
    public HighLight f() {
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
        c margins = new c();
        guide.position.a(content().getWidth() - rect.right, rect.top, rect, margins);
        View tip = LayoutInflater.from(activity).inflate(guide.layoutId, layer, false);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        params.rightMargin = (int) margins.b;
        params.topMargin = (int) margins.d;
        layer.addView(tip, params);
    }

    /** Where a guide goes: b its distance from the right edge, d from the top. */
    public static class c {
        public float b;
        public float d;
    }

    private static final class Guide {
        final int anchorId;
        final View anchor;
        final int layoutId;
        final zhy.com.highlight.b.a_2 position;

        Guide(int anchorId, View anchor, int layoutId, zhy.com.highlight.b.a_2 position) {
            this.anchorId = anchorId;
            this.anchor = anchor;
            this.layoutId = layoutId;
            this.position = position;
        }
    }
}
