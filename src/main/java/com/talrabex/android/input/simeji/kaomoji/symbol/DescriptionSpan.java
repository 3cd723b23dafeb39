package com.talrabex.android.input.simeji.kaomoji.symbol;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

/**
 * Draws a kaomoji's description in small text in place of the character it spans.
 */
public class DescriptionSpan extends ReplacementSpan {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mText;

    public void setText(String text) {
        mText = text;
    }

    public void setTextSize(float size) {
        mPaint.setTextSize(size);
    }

    public void setTextColor(int color) {
        mPaint.setColor(color);
    }

    /**
     * Laid out in a text, the span is as wide as its description. Asked with a null paint, it
     * gives the width that the text passed in would take, or 0 for null.
     */
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        CharSequence description = paint == null ? text : mText;
        if (description == null) {
            return 0;
        }
        return (int) Math.ceil(mPaint.measureText(description, 0, description.length()));
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
            int bottom, Paint paint) {
        if (mText != null) {
            canvas.drawText(mText, x, y, mPaint);
        }
    }
}
