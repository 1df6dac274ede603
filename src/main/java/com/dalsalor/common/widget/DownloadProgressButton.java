package com.dalsalor.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * A download button: it shows the text of its state and, while a download runs (state 1) or is paused
 * (state 7), fills from the left as far as the download has got.
 */
public class DownloadProgressButton extends AppCompatTextView {
    private final Paint fill = new Paint();
    private int state;
    private long progress;

    public DownloadProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        fill.setColor(0x55FFFFFF);
    }

    public int getState() {
        return state;
    }

    /** The download state, as in DownloadTask. */
    public void setState(int state) {
        this.state = state;
        // Redraws at once, so the fill appears or goes as soon as the state changes.
        invalidate();
    }

    public void setCurrentText(CharSequence text) {
        setText(text);
    }

    /** How far the download has got, in percent. */
    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Any other state draws no fill, whatever the progress holds.
        if (state == 1 || state == 7) {
            // The fill is drawn before super.onDraw, so the state's text is painted over it.
            // Progress 40 on a 200 px wide button fills the left 80 px.
            canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), fill);
        }
        super.onDraw(canvas);
    }
}
