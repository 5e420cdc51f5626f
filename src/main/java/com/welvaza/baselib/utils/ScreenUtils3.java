package com.welvaza.baselib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Screen size, status bar height, dimension lookups and window brightness.
 */
public class ScreenUtils3 {

    /** Screen size in pixels, set by init; 0 until then. */
    public static int screenWidth;
    public static int screenHeight;

    /**
     * Keeps the screen size, so {@link #screenWidth} and {@link #screenHeight} can be read
     * directly.
     */
    public static void init(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    public static void initScreenSize(Activity activity) {
        init(activity);
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /** The status bar's height in pixels, 0 where the system names none. */
    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /** A dimension resource in whole pixels. */
    public static int getDimensionPixelSize(Context context, int dimenResId) {
        return context.getResources().getDimensionPixelSize(dimenResId);
    }

    public static int getDimenSize(Context context, int dimenResId) {
        return getDimensionPixelSize(context, dimenResId);
    }

    public static int getDimenPixelSize(Context context, int dimenResId) {
        return getDimensionPixelSize(context, dimenResId);
    }

    public static int getDimenPx(Context context, int dimenResId) {
        return getDimensionPixelSize(context, dimenResId);
    }

    public static int dpToPx(Context context, int dimenResId) {
        return getDimensionPixelSize(context, dimenResId);
    }

    public static int dimenToPx(Context context, int dimenResId) {
        return getDimensionPixelSize(context, dimenResId);
    }

    /**
     * 0 to 1 sets the window's brightness; a negative value hands it back to the system setting.
     */
    public static void setWindowBrightness(Activity activity, float brightness) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = brightness < 0 ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE : Math.min(brightness, 1f);
        activity.getWindow().setAttributes(lp);
    }
}
