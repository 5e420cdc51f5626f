// Stand-in for the Tencent X5 (TBS) browser SDK's ValueCallback.
package com.tencent.smtt.sdk;

public interface ValueCallback<T> {
    void onReceiveValue(T value);
}
