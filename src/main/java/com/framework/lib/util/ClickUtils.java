/*
 * Throttles clicks with one timestamp shared by the whole app; a blocked call leaves the timestamp
 * unchanged.
 */
package com.framework.lib.util;

import android.os.SystemClock;

/**
 * 防止重复点击：距上次被放行的点击不足间隔时返回true
 */
public class ClickUtils {

    private static final long DEFAULT_INTERVAL = 500;
    private static long lastClickTime;

    public static boolean isFastClick() {
        return isFastClick(DEFAULT_INTERVAL);
    }

    public static synchronized boolean isFastClick(long intervalMillis) {
        long now = SystemClock.elapsedRealtime();
        // Zero means no click allowed yet. E.g. calls at 1000 and 1300 ms with the default 500
        // give false, then true.
        if (lastClickTime != 0 && now - lastClickTime < intervalMillis) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static boolean isFastDoubleClick() {
        return isFastClick();
    }
}
