/*
 * Reports the outcome of an SDK call that yields a T, or an MSmartErrorMessage on failure.
 */
package com.branoro.msmartsdk.openapi.common;

/**
 * Result of an SDK call that returns data of type T.
 */
public interface MSmartDataCallback<T> {
    void onComplete(T result);

    void onError(MSmartErrorMessage errorMessage);
}
