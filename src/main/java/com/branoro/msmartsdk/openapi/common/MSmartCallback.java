/*
 * Reports the outcome of an SDK call that returns no data: either completion or an
 * MSmartErrorMessage.
 */
package com.branoro.msmartsdk.openapi.common;

/**
 * Result of an SDK call that returns no data.
 */
public interface MSmartCallback {
    void onComplete();

    void onError(MSmartErrorMessage errorMessage);
}
