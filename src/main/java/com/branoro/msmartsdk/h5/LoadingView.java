/*
 * Draws a centred title, a rounded progress bar and a subtitle, laid out from the view's current
 * size on every draw. setTitles and setPercent store values and call invalidate, so the next
 * onDraw repaints with them. Title and subtitle must both be non-null before the first draw.
 */
package com.branoro.msmartsdk.h5;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class LoadingView extends View {
    private String title, subtitle;
    private Paint paint;
    private Rect textBounds;
    private float viewWidth, viewHeight, margin;
    private final float defaultSize = 50f;
    private final float maxSize = 100f;
    private final int animDuration = 500;
    private float percent = 0;
    private float progressOffset = 0;
    public LoadingView(Context context) {
        super(context);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textBounds = new Rect();
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textBounds = new Rect();
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textBounds = new Rect();
    }

    public void setTitles(String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
        invalidate();
    }

    public void setPercent(int percent) {
        this.percent = percent;
        invalidate();
    }

    public void clear(){

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        viewWidth = getWidth();
        viewHeight = getHeight();

        //进度条
        margin = viewWidth / 20;
        // The bar is inset by a twentieth of the width on each side and is 50 px tall, centred
        // vertically: a 1000×600 view gives x from 50 to 950 and y from 275 to 325.
        RectF progressRect = new RectF(margin, viewHeight / 2 - defaultSize / 2,
                viewWidth - margin, viewHeight / 2 + defaultSize / 2);
        paint.setColor(0xff333333);
        paint.setTextSize(46);
        paint.getTextBounds(title, 0, title.length(), textBounds);
        float titleWidth = textBounds.width();
        float titleHeight = textBounds.height();
        // The title is centred horizontally, with its baseline 30 px plus its own height above the
        // bar.
        canvas.drawText(title, viewWidth / 2 - titleWidth / 2,
                progressRect.top - titleHeight - 30, paint);
        //绘制底部rect
        paint.setColor(0xffd9d9d9);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        // The corner radius is half the bar height, which makes the ends semicircles.
        canvas.drawRoundRect(progressRect, defaultSize / 2, defaultSize / 2, paint);

        paint.setColor(0xff00b0f0);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        // The fill ends at percent/100 of the bar: 40 on the 900 px bar above gives right = 50 +
        // 360 = 410. A negative value or one over 100 collapses the fill to the left edge.
        float right = progressRect.left + percent * (progressRect.right - progressRect.left) / 100;
        if (right < progressRect.left || right > progressRect.right) {
            right = progressRect.left;
        }
        // Shrinking only the right edge keeps bottom intact for placing the subtitle.
        progressRect.right = right;
        canvas.drawRoundRect(progressRect, defaultSize / 2, defaultSize / 2, paint);
        paint.setColor(0xff666666);
        paint.setTextSize(40);
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        paint.getTextBounds(subtitle, 0, subtitle.length(), textBounds);
        float subtitleWidth = textBounds.width();
        float subtitleHeight = textBounds.height();
        // The subtitle's baseline sits 30 px plus its own height below the bar.
        canvas.drawText(subtitle, viewWidth / 2 - subtitleWidth / 2,
                progressRect.bottom + 30 + subtitleHeight, paint);
    }
}
