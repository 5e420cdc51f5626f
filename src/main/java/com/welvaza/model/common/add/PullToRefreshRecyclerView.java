/*
 * Wraps a CustomRecyclerView in the PullToRefreshBase pull gestures. The base gets its list from
 * createRefreshableView, then calls isReadyForPullDown and isReadyForPullUp to decide when a drag
 * at either edge may start a refresh or a load. Pull-down is allowed only at the very top. Pull-up
 * is allowed when the last adapter item is fully visible, checked in a different way for each
 * layout manager. The footer flag is kept in scrollLoadFooter and copied onto the footer layout
 * whenever that layout exists.
 */
package com.welvaza.model.common.add;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.framework.view.refresh.PullToRefreshBase;

/**
 * 下拉刷新、上拉加载的 RecyclerView
 */
public class PullToRefreshRecyclerView extends PullToRefreshBase<CustomRecyclerView> {

    /**
     * Defaults to true; setScrollLoadFooter stores the value even when no footer layout exists
     * yet, so isScrollLoadFooter still reports it.
     */
    private boolean scrollLoadFooter = true;

    public PullToRefreshRecyclerView(Context context) {
        this(context, null);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected CustomRecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        return new CustomRecyclerView(context);
    }

    /**
     * 滑到底自动加载时是否显示加载尾部
     */
    public void setScrollLoadFooter(boolean show) {
        scrollLoadFooter = show;
        if (getFooterLoadingLayout() != null) {
            getFooterLoadingLayout().setVisibility(show ? VISIBLE : GONE);
        }
    }

    public boolean isScrollLoadFooter() {
        return scrollLoadFooter;
    }

    public void setOnScrollListener(RecyclerView.OnScrollListener listener) {
        // This adds rather than replaces, so each call stacks one more listener on the list.
        getRefreshableView().addOnScrollListener(listener);
    }

    @Override
    protected boolean isReadyForPullDown() {
        // canScrollVertically(-1) is false only when the list cannot move further up, that is when
        // its top is reached.
        return !getRefreshableView().canScrollVertically(-1);
    }

    @Override
    protected boolean isReadyForPullUp() {
        RecyclerView.LayoutManager manager = getRefreshableView().getLayoutManager();
        RecyclerView.Adapter adapter = getRefreshableView().getAdapter();
        // An empty list, or one with no adapter, counts as being at the bottom, so pull-up is
        // allowed at once.
        if (adapter == null || adapter.getItemCount() == 0) {
            return true;
        }
        if (manager instanceof LinearLayoutManager) {
            // Example: with 20 items, pull-up is ready only when position 19 is completely
            // visible.
            return ((LinearLayoutManager) manager).findLastCompletelyVisibleItemPosition() == adapter.getItemCount() - 1;
        }
        if (manager instanceof StaggeredGridLayoutManager) {
            // Passing null lets the manager allocate the array, with one entry per span; any span
            // showing the last item satisfies the check.
            for (int last : ((StaggeredGridLayoutManager) manager).findLastCompletelyVisibleItemPositions(null)) {
                if (last == adapter.getItemCount() - 1) {
                    return true;
                }
            }
            return false;
        }
        // Any other layout manager falls back to whether the list can still scroll down.
        return !getRefreshableView().canScrollVertically(1);
    }
}
