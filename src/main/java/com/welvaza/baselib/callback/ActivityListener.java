/*
 * Callbacks for an Activity becoming ready, including a delayed variant that takes milliseconds.
 */
package com.welvaza.baselib.callback;

import android.app.Activity;

/**
 * activity监听器
 */
public interface ActivityListener {
    public void onActivityReady(Activity a);

    public void onActivityReadyAfter(Activity a, long timerTaskMillis);
}
