package com.welvaza.baselib.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A title bar layout that draws a separator line along its bottom edge: its colour, height and
 * side margins set by the menu configuration, shown or hidden, fixed or following the scroll.
 */
public class ToolbarRelativeLayout extends RelativeLayout {

    private final Paint linePaint = new Paint();
    private int lineHeight = 1;
    private int lineMargin;
    private boolean lineShown = true;
    private boolean transparentLine;
    private boolean lineFixed = true;

    public ToolbarRelativeLayout(Context context) {
        this(context, null);
    }

    public ToolbarRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(0xFFE0E0E0);
        setWillNotDraw(false);
    }

    public void setLineColor(int color) {
        linePaint.setColor(color);
        invalidate();
    }

    public void setLineHeight(int height) {
        lineHeight = height;
        invalidate();
    }

    public void setLineLeftRightMargin(int margin) {
        lineMargin = margin;
        invalidate();
    }

    /** A transparent line keeps its place but is not drawn. */
    public void setTransparentLine(boolean transparent) {
        transparentLine = transparent;
        invalidate();
    }

    public void showLine() {
        lineShown = true;
        invalidate();
    }

    public void hideLine() {
        lineShown = false;
        invalidate();
    }

    /** The line stays in place while the content scrolls. */
    public void setLineFixed() {
        lineFixed = true;
    }

    /** The line moves with the content. */
    public void setLineFollowScroll() {
        lineFixed = false;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (lineShown && !transparentLine && lineHeight > 0) {
            int offset = lineFixed ? 0 : -getScrollY();
            canvas.drawRect(lineMargin, getHeight() - lineHeight + offset + getScrollY(), getWidth() - lineMargin,
                    getHeight() + offset + getScrollY(), linePaint);
        }
    }
}
