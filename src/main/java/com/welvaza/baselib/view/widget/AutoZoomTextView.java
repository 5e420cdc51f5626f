/*
 * TextView that, on every draw, shrinks its text size one pixel at a time until the current text
 * fits the view's width minus horizontal padding, then applies that size in pixels.
 */
package com.welvaza.baselib.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * 自动缩放文字的控件
 */
public class AutoZoomTextView extends TextView {

    private Paint paint;
    private float textSize;

    public AutoZoomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AutoZoomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoZoomTextView(Context context) {
        super(context);
    }

    /**
     * 自动适应文字长度
     * @param txt 显示的文字
     * @param maxTextWidth 控件宽度
     */
    public void fitTextToWidth(String txt, int maxTextWidth) {
        if (maxTextWidth > 0) {
            // The trial sizes go to a copy of the view's paint, so the drawn text is untouched
            // until the final setTextSize.
            paint = new Paint();
            paint.set(this.getPaint());
            int availableTextViewWidth = maxTextWidth - this.getPaddingLeft() - this.getPaddingRight();
            float[] widths = new float[txt.length()];
            Rect bounds = new Rect();
            this.paint.getTextBounds(txt, 0, txt.length(), bounds);
            int textW = bounds.width();
            textSize = this.getTextSize();
            // The size only ever shrinks, starting from the current one and never below 1. Each
            // step sums the glyph widths and rounds up; for example, with 180 px of room the loop
            // runs until that sum is 180 or less.
            while (textW > availableTextViewWidth && textSize > 1) {
                textSize--;
                this.paint.setTextSize(textSize);
                int count = paint.getTextWidths(txt, widths);
                float sum = 0;
                for (int i = 0; i < count; i++) {
                    sum += widths[i];
                }
                textW = (int) Math.ceil(sum);
            }
            // Empty text, or text that already fits, skips the loop and reapplies the current
            // size.
            this.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        fitTextToWidth(this.getText().toString(), this.getWidth());
    }
}
