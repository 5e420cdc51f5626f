package com.welvaza.baselib.view.slideCardView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Receives card swipe events. onAllSwiped follows onSwiped once the adapter has no items left.
 */
public interface OnCardSwipeListener<T> {

    /**
     * 滑动事件
     *
     * @param ratio 滑动距离/最大距离 ：正为右边，负为左边
     * @param swipeType 滑动方向：4 向左，5 向右，2 向上，3 向下，1 未偏移
     */
    void onSwiping(RecyclerView.ViewHolder viewHolder, float ratio, int swipeType);

    /**
     * 滑动结束
     *
     * @param swipeDirection 向左滑出：8；向右滑出：9
     * @param eventType 1001：事件 1002：代码
     */
    void onSwiped(RecyclerView.ViewHolder viewHolder, T item, int swipeDirection, int eventType);

    /**
     * 所有的数据都滑动结束
     */
    void onAllSwiped();
}
