package com.dalsalor.guardian.mvp.ui.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A text shown in its first lines until tapped, when it shows whole; a second tap folds it again.
 */
public class CollapsibleView extends AppCompatTextView {
    /**
     * The number of lines shown while folded.
     */
    private static final int FOLDED_LINES = 3;
    private boolean expanded;

    public CollapsibleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(FOLDED_LINES);
        setOnClickListener(v -> {
            expanded = !expanded;
            // Integer.MAX_VALUE lifts the line limit, so the whole text shows.
            setMaxLines(expanded ? Integer.MAX_VALUE : FOLDED_LINES);
        });
    }
}
