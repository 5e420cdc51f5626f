/*
 * Adds progress to MSmartDataCallback. Multi-step calls such as device configuration call
 * onStepChanged with the step count, the current step and a Bundle, then end with onComplete or
 * onError.
 */
package com.branoro.msmartsdk.openapi.common;

import android.os.Bundle;

/**
 * Result of a multi-step SDK call: progress through onStepChanged, then onComplete or onError.
 */
public interface MSmartStepDataCallback<T> extends MSmartDataCallback<T> {
    void onStepChanged(int total, int step, Bundle data);
}
