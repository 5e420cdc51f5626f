package com.welvaza.baselib.callback;

/**
 * 类名 StringPairCallback
 * 类的介绍 回调2个参数
 */
public interface StringPairCallback {
    /**
     * A String-typed counterpart of PairCallback for callers with two string results.
     */
    void onStringResult(String first, String second);
}
