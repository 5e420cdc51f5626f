package com.welvaza.baselib.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A user's avatar: the picture clipped to a circle, with an optional white ring around it.
 */
public class UhomeHeaderImageView extends AppCompatImageView {

    private final Path clip = new Path();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int borderWidth;
    private int cornerRadius;

    public UhomeHeaderImageView(Context context) {
        super(context);
        init();
    }

    public UhomeHeaderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UhomeHeaderImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(0xFFFFFFFF);
    }

    /** Width of the ring in pixels; 0 draws none. */
    public void setBorderWidth(int width) {
        borderWidth = Math.max(0, width);
        borderPaint.setStrokeWidth(borderWidth);
        invalidate();
    }

    /** A corner radius above 0 draws a rounded square instead of a circle. */
    public void setmCornerRadius(int radius) {
        cornerRadius = Math.max(0, radius);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        clip.reset();
        if (cornerRadius > 0) {
            clip.addRoundRect(0, 0, getWidth(), getHeight(), cornerRadius, cornerRadius, Path.Direction.CW);
        } else {
            clip.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
        }
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
        if (borderWidth > 0) {
            float inset = borderWidth / 2f;
            if (cornerRadius > 0) {
                canvas.drawRoundRect(inset, inset, getWidth() - inset, getHeight() - inset, cornerRadius, cornerRadius, borderPaint);
            } else {
                canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius - inset, borderPaint);
            }
        }
    }
}
