/*
 * PullToRefreshBase over a plain ScrollView that it creates; content goes into
 * getRefreshableView(). It counts as at the top when scrollY is zero and at the bottom when
 * scrolled to the end of its first child.
 */
package com.framework.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 封装了 ScrollView 的下拉刷新
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public PullToRefreshScrollView(Context context) {
        this(context, null);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        return new ScrollView(context);
    }

    @Override
    protected boolean isReadyForPullDown() {
        return getRefreshableView().getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullUp() {
        View child = getRefreshableView().getChildAt(0);
        // Example: a child 1500 tall in a view 1000 tall is at the bottom once scrollY ≥ 500; with
        // no child, or a child shorter than the view, it always counts as at the bottom.
        return child == null || getRefreshableView().getScrollY() >= child.getHeight() - getRefreshableView().getHeight();
    }
}
