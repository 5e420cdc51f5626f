/*
 * Gives the library LoadMoreView base this app's load-more footer layout and the ids of its three
 * state views, for loading, failed and finished, which the base switches between.
 */
package com.welvaza.common.view;

import com.framework.lib.adapter.recycler.loadmore.LoadMoreView;
import com.welvaza.common.AppResources;

/**
 * loadmore 中的 footer
 */
public final class LoadMoreFooterView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return AppResources.Layout.layout_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return AppResources.Id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return AppResources.Id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return AppResources.Id.load_more_load_end_view;
    }
}
