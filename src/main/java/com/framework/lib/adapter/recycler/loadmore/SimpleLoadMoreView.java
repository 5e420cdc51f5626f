/*
 * Returns the default load-more layout resource, plus the ids of its loading, load-failed and
 * load-ended views, through the LoadMoreView methods it overrides.
 */
package com.framework.lib.adapter.recycler.loadmore;

import com.framework.lib.R;

/**
 * <pre>
 *     desc  : 默认加载更多布局
 * </pre>
 */
public final class SimpleLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.lib_quick_view_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
