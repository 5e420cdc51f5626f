/*
 * ImageView that clips its drawing to a rounded rectangle the size of the view, using per-corner
 * radii that default to 14 px.
 */
package com.welvaza.baselib.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 带圆角边框的ImageView
 */
public class RoundCornerImageView extends ImageView {

    private float[] cornerRadii = {14,14,14,14,14,14,14,14};

    public RoundCornerImageView(Context context) {
        super(context);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path path = new Path();
        int width = this.getWidth();
        int height = this.getHeight();
        RectF rect = new RectF(0, 0, width, height);
        // Path.addRoundRect reads the radii as four x,y pairs: top-left, top-right, bottom-right,
        // bottom-left.
        path.addRoundRect(rect, this.cornerRadii, Path.Direction.CW);
        // Clipping before super.onDraw keeps the image drawing inside the rounded shape.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }

    /**
     * 设置圆角半径
     * @param lt 左上
     * @param rt 右上
     * @param lb 左下
     * @param rb 右下
     */
    public void setCornerRadii(float lt, float rt, float lb, float rb) {
        cornerRadii[0] = lt;
        cornerRadii[1] = lt;
        cornerRadii[2] = rt;
        cornerRadii[3] = rt;
        // Bottom-right fills slots 4 and 5 before bottom-left, following that pair order; each
        // corner gets the same x and y radius.
        cornerRadii[4] = rb;
        cornerRadii[5] = rb;
        cornerRadii[6] = lb;
        cornerRadii[7] = lb;
        this.invalidate();
    }
}
