/*
 * Stand-in for SimpleTagImageView, which no registry serves: an image with a short tag text drawn on a band
 * in its top right corner.
 */
package net.wujingchao.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SimpleTagImageView extends ImageView {
    private final Paint band = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String tagText = "";

    /**
     * The library view reads its tag attributes from XML, but this one ignores them: the band
     * colour, the 12sp white text and the top-right rectangle are fixed here.
     */
    public SimpleTagImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        band.setColor(0xFFFF8A00);
        text.setColor(Color.WHITE);
        text.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setTagText(String tagText) {
        this.tagText = tagText == null ? "" : tagText;
        invalidate();
    }

    public String getTagText() {
        return tagText;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tagText.isEmpty()) {
            return;
        }
        float padding = text.getTextSize() / 3;
        float width = text.measureText(tagText) + 2 * padding;
        float height = text.getTextSize() + 2 * padding;
        canvas.drawRect(getWidth() - width, 0, getWidth(), height, band);
        canvas.drawText(tagText, getWidth() - width + padding, height - padding - text.descent() / 2, text);
    }
}
