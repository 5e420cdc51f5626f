/*
 * One static timestamp, guarded by synchronized, is shared by all callers, so an accepted tap
 * anywhere blocks taps everywhere for the interval.
 */
package com.welvaza.baselib.utils;

import android.os.SystemClock;

/**
 * Guards against a second tap arriving too soon after the first.
 */
public class ClickUtils {

    private static final long DEFAULT_INTERVAL = 500;
    private static long lastClickTime;

    /** True when the last accepted click was less than 500 ms ago; else records this click. */
    public static synchronized boolean isFastClick() {
        return isFastClick(DEFAULT_INTERVAL);
    }

    public static synchronized boolean isFastClick(long intervalMs) {
        long now = SystemClock.elapsedRealtime();
        // Blocked clicks leave the timestamp alone: of taps at t, t+300 and t+600 ms, only t and
        // t+600 pass.
        if (lastClickTime != 0 && now - lastClickTime < intervalMs) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static synchronized boolean isFastDoubleClick() {
        return isFastClick(DEFAULT_INTERVAL);
    }
}
