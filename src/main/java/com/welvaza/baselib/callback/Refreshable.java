package com.welvaza.baselib.callback;

/**
 * 类名 Refreshable
 * 类的介绍 刷新页面
 */
public interface Refreshable {
    /**
     * Reloads the page; it takes no arguments and reports no result.
     */
    void refresh();
}
