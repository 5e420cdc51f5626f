/*
 * Tracks one load-more status, and convert shows the matching child view of the footer layout
 * while hiding the other two. Subclasses supply the layout and the three child ids. Setting the
 * status alone changes nothing on screen; the footer updates only when convert runs again with a
 * holder.
 */
package com.framework.lib.adapter.recycler.loadmore;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

import com.framework.lib.adapter.recycler.BaseViewHolder;

/**
 * 加载更多的底部视图：一个布局中的加载中、加载失败、已加载全部三个子View，按状态显示其一
 */
public abstract class LoadMoreView {

    /**
     * STATUS_DEFAULT hides all three views, because convert shows a view only for LOADING, FAIL or
     * END.
     */
    public static final int STATUS_DEFAULT = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_FAIL = 3;
    public static final int STATUS_END = 4;

    /**
     * Any int is accepted; values other than the LOADING, FAIL and END constants hide all three
     * views.
     */
    private int mLoadMoreStatus = STATUS_DEFAULT;
    private boolean mLoadMoreEndGone = false;

    public void setLoadMoreStatus(int loadMoreStatus) {
        this.mLoadMoreStatus = loadMoreStatus;
    }

    public int getLoadMoreStatus() {
        return mLoadMoreStatus;
    }

    public void convert(BaseViewHolder holder) {
        holder.setGone(getLoadingViewId(), mLoadMoreStatus == STATUS_LOADING);
        holder.setGone(getLoadFailViewId(), mLoadMoreStatus == STATUS_FAIL);
        // When mLoadMoreEndGone is true, STATUS_END leaves every view hidden as well.
        holder.setGone(getLoadEndViewId(), mLoadMoreStatus == STATUS_END && !mLoadMoreEndGone);
    }

    /**
     * True hides the end view, so a finished list shows no footer text.
     */
    public final void setLoadMoreEndGone(boolean loadMoreEndGone) {
        this.mLoadMoreEndGone = loadMoreEndGone;
    }

    public final boolean isLoadEndGone() {
        return mLoadMoreEndGone;
    }

    @LayoutRes
    public abstract int getLayoutId();

    @IdRes
    protected abstract int getLoadingViewId();

    @IdRes
    protected abstract int getLoadFailViewId();

    @IdRes
    protected abstract int getLoadEndViewId();
}
