/*
 * A single-method callback that hands back one untyped value.
 */
package com.welvaza.baselib.callback;

/**
 * 类名 ValueCallback
 */
public interface ValueCallback {
    void onValue(Object val);
}
