/*
 * Reads pixel width and height from the system Resources display metrics, so no Context or
 * Activity is needed.
 */
package com.framework.lib.util;

import android.content.res.Resources;

/**
 * 屏幕工具
 */
public class ScreenUtils {

    /**
     * 屏幕宽度（像素）
     */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * 屏幕高度（像素）
     */
    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
