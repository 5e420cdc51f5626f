/*
 * PullToRefreshBase over a ListView that it creates itself, with pull-up loading turned off and an
 * optional scroll-loading mode. setScrollLoadEnabled(true) adds a text footer inside the list.
 * When the list goes idle or flings at its bottom and more data remains, startLoading calls the
 * listener and marks that footer REFRESHING. The overrides of isPullLoading, startLoading,
 * setHasMoreData and onPullUpRefreshComplete keep that footer in step with the base footer. Scroll
 * events go on to the listener given to setOnScrollListener.
 */
package com.framework.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Adapter;
import android.widget.ListView;

/**
 * 封装了 ListView 的下拉刷新，滚动到底部时可自动加载更多
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements OnScrollListener {

    private ListView mListView;
    private LoadingLayout mLoadMoreFooterLayout;
    private OnScrollListener mScrollListener;
    private boolean mShowScrollLoadFooter = true;

    public PullToRefreshListView(Context context) {
        this(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPullLoadEnabled(false);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        // This runs inside the base constructor. mListView has no initializer, so the assignment
        // survives subclass field initialization.
        mListView = listView;
        // This class takes the list's scroll listener, so callers register through
        // setOnScrollListener here instead.
        listView.setOnScrollListener(this);
        return listView;
    }

    @Override
    public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
        super.setScrollLoadEnabled(scrollLoadEnabled);
        if (scrollLoadEnabled) {
            if (mLoadMoreFooterLayout == null) {
                // A null class always yields the text layout and ignores the global footer class.
                mLoadMoreFooterLayout = newLoadingLayout(null, getContext(), "上拉加载更多");
                mLoadMoreFooterLayout.show(mShowScrollLoadFooter);
                // Passing false makes the footer row not selectable in the list.
                mListView.addFooterView(mLoadMoreFooterLayout, null, false);
            }
        } else if (mLoadMoreFooterLayout != null) {
            mListView.removeFooterView(mLoadMoreFooterLayout);
            // The footer is dropped, so enabling scroll loading again builds a new one.
            mLoadMoreFooterLayout = null;
        }
    }

    /**
     * 滚动加载时是否显示底部的加载布局
     */
    public void setScrollLoadFooter(boolean show) {
        mShowScrollLoadFooter = show;
        if (mLoadMoreFooterLayout != null) {
            mLoadMoreFooterLayout.show(show);
        }
    }

    @Override
    public LoadingLayout getFooterLoadingLayout() {
        if (isScrollLoadEnabled() && mLoadMoreFooterLayout != null) {
            return mLoadMoreFooterLayout;
        }
        return super.getFooterLoadingLayout();
    }

    @Override
    public void setHasMoreData(boolean hasMoreData) {
        super.setHasMoreData(hasMoreData);
        if (mLoadMoreFooterLayout != null) {
            mLoadMoreFooterLayout.setState(hasMoreData ? ILoadingLayout.State.RESET : ILoadingLayout.State.NO_MORE_DATA);
        }
    }

    @Override
    public boolean isPullLoading() {
        // Either footer being REFRESHING counts as loading, so startLoading and the base touch
        // checks treat scroll loading as busy too.
        return super.isPullLoading() || (mLoadMoreFooterLayout != null
                && mLoadMoreFooterLayout.getState() == ILoadingLayout.State.REFRESHING);
    }

    @Override
    protected void startLoading() {
        super.startLoading();
        // This runs even when the base call returned early; if the footer is already REFRESHING,
        // setState does nothing.
        if (mLoadMoreFooterLayout != null) {
            mLoadMoreFooterLayout.setState(ILoadingLayout.State.REFRESHING);
        }
    }

    @Override
    public void onPullUpRefreshComplete() {
        super.onPullUpRefreshComplete();
        // Only a footer still REFRESHING returns to RESET, so NO_MORE_DATA is kept.
        if (mLoadMoreFooterLayout != null && mLoadMoreFooterLayout.getState() == ILoadingLayout.State.REFRESHING) {
            mLoadMoreFooterLayout.setState(ILoadingLayout.State.RESET);
        }
    }

    public void setOnScrollListener(OnScrollListener l) {
        mScrollListener = l;
    }

    /**
     * 主动开始下拉刷新
     */
    public void startRefresh() {
        doPullRefreshing(true, 0);
    }

    /**
     * 滚动到列表底部
     */
    public void scrollToBottom() {
        Adapter adapter = mListView.getAdapter();
        if (adapter != null && adapter.getCount() > 0) {
            // Selecting the last adapter position scrolls the list to it.
            mListView.setSelection(adapter.getCount() - 1);
        }
    }

    /**
     * 输入法弹出时，保持列表显示到底部
     */
    public void onInputShown() {
        scrollToBottom();
    }

    @Override
    protected boolean isReadyForPullDown() {
        // An empty list counts as at its top, so a pull to refresh still works.
        if (mListView.getAdapter() == null || mListView.getAdapter().isEmpty()) {
            return true;
        }
        if (mListView.getFirstVisiblePosition() > 0) {
            return false;
        }
        View first = mListView.getChildAt(0);
        // A first row whose top is at or below the list's top edge means the list is fully
        // scrolled up.
        return first == null || first.getTop() >= 0;
    }

    @Override
    protected boolean isReadyForPullUp() {
        Adapter adapter = mListView.getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        int lastItemPosition = adapter.getCount() - 1;
        // Once a footer view is added, the ListView adapter wraps it, so the count and the last
        // position include the footer.
        if (mListView.getLastVisiblePosition() < lastItemPosition) {
            return false;
        }
        // The child index is the adapter position minus the first visible position.
        View last = mListView.getChildAt(mListView.getLastVisiblePosition() - mListView.getFirstVisiblePosition());
        return last == null || last.getBottom() <= mListView.getHeight();
    }

    private boolean hasMoreData() {
        // Without a scroll footer there is always treated as more data.
        return mLoadMoreFooterLayout == null || mLoadMoreFooterLayout.getState() != ILoadingLayout.State.NO_MORE_DATA;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loading starts when the list goes idle or starts a fling at its bottom; a touch scroll
        // alone does not start it.
        if (isScrollLoadEnabled() && hasMoreData()
                && (scrollState == OnScrollListener.SCROLL_STATE_IDLE || scrollState == OnScrollListener.SCROLL_STATE_FLING)
                && isReadyForPullUp()) {
            startLoading();
        }
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
