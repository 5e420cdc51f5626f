/*
 * Replaces the base indicator's dots with pills, keeping the same positions and paints. Each page
 * is drawn as a rounded rectangle three radii wide and one radius tall.
 */
package com.framework.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * ViewPager 的页码指示器，每页画一个圆角矩形
 */
public class RoundRectPageIndicator extends CirclePageIndicator {

    private final RectF rect = new RectF();

    public RoundRectPageIndicator(Context context) {
        this(context, null);
    }

    public RoundRectPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawPage(Canvas canvas, float cx, float cy, Paint paint) {
        // With radius 6 this gives 18x6 pills with 3px corners, which leaves a 6px gap at the 24px
        // spacing.
        rect.set(cx - radius * 1.5f, cy - radius / 2f, cx + radius * 1.5f, cy + radius / 2f);
        canvas.drawRoundRect(rect, radius / 2f, radius / 2f, paint);
    }
}
