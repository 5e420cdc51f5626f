package com.welvaza.baselib.callback;

/**
 * 类名 PairCallback
 * 类的介绍 回调2个参数
 */
public interface PairCallback {
    /**
     * Both values are untyped, so receivers must cast them themselves.
     */
    void onResult(Object first, Object second);
}
