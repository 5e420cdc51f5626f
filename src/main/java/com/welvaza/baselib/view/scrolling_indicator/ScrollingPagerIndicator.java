/*
 * Draws one circle per adapter page, centred as a row. The method a binds a ViewPager and
 * registers a listener that stores the selected index and redraws. Sizes come from the display
 * density, and the dot count is read from the adapter at every measure and draw.
 */
package com.welvaza.baselib.view.scrolling_indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A row of dots under a ViewPager, one per page, the current one in the theme colour.
 */
public class ScrollingPagerIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dotRadius;
    private final float spacing;
    private ViewPager pager;
    private int current;

    public ScrollingPagerIndicator(Context context) {
        this(context, null);
    }

    public ScrollingPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // 3 dp radius and 10 dp from centre to centre: on a density of 3 that is 9 px and 30 px.
        dotRadius = 3 * density;
        spacing = 10 * density;
    }

    /** Attaches the indicator to the pager: its page count and current page. */
    public void a(ViewPager viewPager) {
        pager = viewPager;
        // Read once here so the right dot is highlighted before any page change.
        current = viewPager.getCurrentItem();
        // Only selection changes are followed, not the scroll offset between pages.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                current = position;
                invalidate();
            }
        });
        invalidate();
    }

    private int getDotCount() {
        // A missing pager or adapter gives no dots.
        return pager == null || pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // At least one spacing wide even with no pages: 5 pages at 30 px spacing ask for 150 px.
        // The height is four radii, twice a dot's diameter.
        int width = (int) (Math.max(getDotCount(), 1) * spacing);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize((int) (dotRadius * 4), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getDotCount();
        // Centres the row. The span from the first centre to the last is (count - 1) * spacing, so
        // a 150 px view with 5 dots 30 px apart starts at (150 - 120) / 2 = 15.
        float start = (getWidth() - (count - 1) * spacing) / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? 0xFFFF6A3D : 0xFFCCCCCC);
            canvas.drawCircle(start + i * spacing, getHeight() / 2f, dotRadius, paint);
        }
    }
}
