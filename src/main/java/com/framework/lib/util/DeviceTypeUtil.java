/*
 * Counts a screen size class of large or above as a tablet, read from the current configuration of
 * AppInitializer's context.
 */
package com.framework.lib.util;

import android.content.res.Configuration;

import com.framework.lib.application.AppInitializer;

/**
 * 设备类型
 */
public class DeviceTypeUtil {

    /**
     * 大屏（large 及以上）为平板
     */
    public static boolean isTablet() {
        // The mask keeps only the size bits, whose constants rise from small to xlarge, so >=
        // works.
        int layout = AppInitializer.getContext().getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        return layout >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
