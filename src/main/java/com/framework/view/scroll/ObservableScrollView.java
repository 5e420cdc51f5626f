/*
 * ScrollView that reports each scroll change to a single listener, together with the total scroll
 * range: the first child's height minus the view's own height.
 */
package com.framework.view.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 可监听滚动位置的 ScrollView
 */
public class ObservableScrollView extends ScrollView {

    public interface OnScrollListener {
        /**
         * @param scrollY          当前纵向滚动位置
         * @param scrollX          当前横向滚动位置
         * @param oldScrollX       之前的横向滚动位置
         * @param oldScrollY       之前的纵向滚动位置
         * @param totalScrollRange 可滚动的总距离
         */
        void onScrollChanged(int scrollY, int scrollX, int oldScrollX, int oldScrollY, int totalScrollRange);
    }

    private OnScrollListener onScrollListener;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            View child = getChildAt(0);
            // The range never goes negative; for example, a child 800 tall in a view 1000 tall
            // gives 0.
            int range = child == null ? 0 : Math.max(0, child.getHeight() - getHeight());
            // The vertical position comes first, then the horizontal, then the old horizontal and
            // old vertical, matching the interface's parameter order.
            onScrollListener.onScrollChanged(t, l, oldl, oldt, range);
        }
    }
}
