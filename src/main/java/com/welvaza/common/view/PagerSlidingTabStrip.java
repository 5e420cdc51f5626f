/*
 * Keeps one equal-weight TextView per adapter page in a horizontal container and draws the
 * indicator itself in onDraw. setViewPager must be called first: it registers a PageListener on
 * the pager and builds the tabs. notifyDataSetChanged reads the pager and must be called again
 * when the adapter's pages change. PageListener keeps currentPosition and currentOffset in step
 * with scrolling, restyles the tabs on selection and forwards every event to the optional
 * delegate.
 */
package com.welvaza.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * The tab row above a ViewPager: one tab per page titled with the adapter's page title; tapping a
 * tab shows its page, and the line under the selected tab follows the pages as they scroll.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    /**
     * Outside listener that gets every page event after the strip has handled it.
     */
    private ViewPager.OnPageChangeListener delegate;
    private int currentPosition;
    /**
     * Fraction from 0 to 1 of the way from currentPosition to the next page, as reported by
     * onPageScrolled; it is 0 once a page is selected.
     */
    private float currentOffset;
    private int textSize;
    private int textColor = Color.parseColor("#666666");
    private int selectedTextColor = Color.parseColor("#2E7D32");
    private int indicatorHeight;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill viewport lets the equal-weight tabs stretch across the full width, and
        // setWillNotDraw(false) makes this group run onDraw so the indicator gets painted.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Defaults are 14sp titles and a 2dp indicator, converted to pixels for this screen; the
        // indicator starts in the selected title colour.
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        indicatorPaint.setColor(selectedTextColor);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new PageListener());
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegate = listener;
    }

    /** The size of the tab titles, in pixels. */
    public void setTextSize(int textSizePx) {
        this.textSize = textSizePx;
        // Applied with COMPLEX_UNIT_PX by updateTabStyles, so a value in sp must be converted
        // before it is passed in.
        updateTabStyles();
    }

    public void setIndicatorColor(int color) {
        indicatorPaint.setColor(color);
        invalidate();
    }

    public void setSelectTitleColor(int color) {
        this.selectedTextColor = color;
        // Only the title colour changes; the indicator keeps its own paint colour until
        // setIndicatorColor is called.
        updateTabStyles();
    }

    public void notifyDataSetChanged() {
        // The tabs are rebuilt from scratch; with no adapter there are no tabs, and onDraw then
        // draws no indicator.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setFocusable(true);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tab captures its own index; the pager's selection callback then
                    // restyles the tabs.
                    pager.setCurrentItem(position);
                }
            });
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        // Taken from the pager so that a newly built row highlights the page already showing.
        currentPosition = pager.getCurrentItem();
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tab.setTextColor(i == currentPosition ? selectedTextColor : textColor);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tabsContainer.getChildCount() == 0) {
            return;
        }
        View current = tabsContainer.getChildAt(currentPosition);
        float left = current.getLeft();
        float right = current.getRight();
        // During a scroll, the indicator's edges blend toward the next tab by the offset. Example:
        // tabs spanning 0–100 and 100–200 with offset 0.25 give an indicator from 25 to 125.
        if (currentOffset > 0f && currentPosition < tabsContainer.getChildCount() - 1) {
            View next = tabsContainer.getChildAt(currentPosition + 1);
            left = currentOffset * next.getLeft() + (1f - currentOffset) * left;
            right = currentOffset * next.getRight() + (1f - currentOffset) * right;
        }
        canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Scrolling only moves the indicator; title colours change in onPageSelected.
            currentPosition = position;
            currentOffset = positionOffset;
            invalidate();
            if (delegate != null) {
                delegate.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
            currentOffset = 0f;
            updateTabStyles();
            View tab = tabsContainer.getChildAt(position);
            if (tab != null) {
                // Scrolls so the selected tab sits in the middle. Example: a tab at left 400 and
                // 100 wide in a 300-wide strip gives scroll x 400 - 100 = 300.
                smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
            }
            invalidate();
            if (delegate != null) {
                delegate.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (delegate != null) {
                delegate.onPageScrollStateChanged(state);
            }
        }
    }
}
