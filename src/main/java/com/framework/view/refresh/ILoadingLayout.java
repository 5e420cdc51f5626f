/*
 * Contract for the header and footer views of pull-to-refresh containers. The container pushes
 * state changes and pull progress into them and reads their content size to decide when a pull
 * passes the release point.
 */
package com.framework.view.refresh;

/**
 * 下拉刷新/上拉加载的头部、尾部布局接口
 */
public interface ILoadingLayout {

    /**
     * 刷新布局的状态
     */
    enum State {
        NONE, RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, NO_MORE_DATA
    }

    void setState(State state);

    State getState();

    /**
     * Pixel height that a pull must exceed before the container switches to RELEASE_TO_REFRESH.
     */
    int getContentSize();

    /**
     * scale is the pull distance divided by getContentSize, or 1 when that size is zero.
     */
    void onPull(float scale);

    void setLastUpdatedLabel(CharSequence label);

    void setPullLabel(CharSequence pullLabel);

    void setRefreshingLabel(CharSequence refreshingLabel);

    void setReleaseLabel(CharSequence releaseLabel);
}
