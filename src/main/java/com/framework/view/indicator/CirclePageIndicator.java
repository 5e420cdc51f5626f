/*
 * Draws one dot per page of an attached ViewPager and highlights the current page. setViewPager
 * registers this view as the pager's page-change listener, so a page selection updates currentPage
 * and triggers a redraw. All three pager callbacks are then forwarded to an optional outer
 * listener set through setOnPageChangeListener. The page count is read from the pager's adapter on
 * every draw, and subclasses change the dot shape by overriding drawPage.
 */
package com.framework.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager 的页码指示器，每页画一个圆点，当前页实心高亮
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    protected final Paint pageFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint currentFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected ViewPager viewPager;
    protected ViewPager.OnPageChangeListener listener;
    protected int currentPage;
    protected boolean centered;
    protected float radius;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The dot radius is 3dp converted to pixels, for example 6px at density 2. Other pages use
        // half-transparent white and the current page uses opaque white.
        radius = 3 * getResources().getDisplayMetrics().density;
        pageFillPaint.setColor(0x88FFFFFF);
        currentFillPaint.setColor(0xFFFFFFFF);
    }

    public void setCentered(boolean centered) {
        this.centered = centered;
        invalidate();
    }

    public void setViewPager(ViewPager view) {
        // Attaching the same pager again does nothing. Otherwise the old pager stops notifying
        // this view before the new one is hooked up; the new pager must be non-null.
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = view;
        viewPager.addOnPageChangeListener(this);
        currentPage = viewPager.getCurrentItem();
        invalidate();
    }

    public void setCurrentItem(int item) {
        // Requires setViewPager to have been called first, because viewPager is used without a
        // null check.
        viewPager.setCurrentItem(item);
        currentPage = item;
        invalidate();
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    protected int getPageCount() {
        if (viewPager == null) {
            return 0;
        }
        PagerAdapter adapter = viewPager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    /** 画一个页码点 */
    protected void drawPage(Canvas canvas, float cx, float cy, Paint paint) {
        canvas.drawCircle(cx, cy, radius, paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        if (count == 0) {
            return;
        }
        // Dot centres are four radii apart. For example, radius 6px and 5 pages give a spacing of
        // 24 and a total of 96, so centred on a 200px-wide view the first centre sits at 52 and
        // the last at 148. When not centred, the first dot touches the left padding.
        float spacing = radius * 4;
        float total = spacing * (count - 1);
        float startX = centered ? (getWidth() - total) / 2f : getPaddingLeft() + radius;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            drawPage(canvas, startX + i * spacing, cy, i == currentPage ? currentFillPaint : pageFillPaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
