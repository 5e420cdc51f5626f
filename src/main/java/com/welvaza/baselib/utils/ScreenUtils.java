/*
 * Scales design-pixel sizes to the current display width and reads display facts from Resources.
 * The size-scaling methods read the width from the given context on every call. init instead
 * stores width and height in public static fields, which stay 0 until it runs. getScreenWidth and
 * getScreenHeight read the system resources each time. The dimension lookups all end in one
 * getDimensionPixelSize call, and brightness is written into the activity's window attributes.
 */
package com.welvaza.baselib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Sizes of pictures laid out from a design drawn at a given width (750 px by default), scaled to
 * this screen's width.
 * Screen size, status bar height, dimension lookups and window brightness.
 */
public class ScreenUtils {

    /**
     * Used whenever a caller passes a design width of 0 or less.
     */
    private static final int DESIGN_WIDTH = 750;

    /**
     * Mutable holder for a scaled width and height.
     */
    public static class AdSize {
        public int width;
        public int height;

        public AdSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /**
     * A picture width x height on a design designWidth wide. For example 690 x 240 on 750 gives
     * 993 x 345 on a 1080 px screen.
     */
    public static AdSize getAdSize(int width, int height, int designWidth, Context context) {
        int screen = context.getResources().getDisplayMetrics().widthPixels;
        int base = designWidth > 0 ? designWidth : DESIGN_WIDTH;
        // Integer arithmetic truncates: 690 * 1080 / 750 is 993.6, which becomes 993.
        int w = width * screen / base;
        // Height follows the scaled width, so the picture keeps its ratio: 993 * 240 / 690 = 345.
        // A width of 0 or less gives height 0 instead of dividing by zero.
        int h = width > 0 ? w * height / width : 0;
        return new AdSize(w, h);
    }

    public static AdSize getScaledSize(int width, int height, int designWidth, Context context) {
        return getAdSize(width, height, designWidth, context);
    }

    /** As getAdSize; a design width of 0 means the 750 px design. */
    public static AdSize calculateAdSize(int width, int height, int designWidth, Context context) {
        return getAdSize(width, height, designWidth, context);
    }

    /** Screen size in pixels, set by init; 0 until then. */
    public static int screenWidth;
    public static int screenHeight;

    /**
     * Keeps the screen size, so {@link #screenWidth} and {@link #screenHeight} can be read
     * directly.
     */
    public static void init(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Taken from the metrics at the moment of the call; the fields change only when init runs
        // again, for example after a rotation.
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    public static void initScreenSize(Activity activity) {
        init(activity);
    }

    public static int getScreenWidth() {
        // Reads the system-wide metrics on every call instead of the fields stored by init.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /** The status bar's height in pixels, 0 where the system names none. */
    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's status_bar_height dimension by name. getIdentifier returns 0
        // when there is none, which is why the result is checked.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /** A dimension resource in whole pixels. */
    public static int getDimensionPixelSize(Context context, int dimenResId) {
        // The size is converted for the context's density and rounded to whole pixels.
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

    /**
     * Despite its name, it takes a dimension resource id, not a dp value.
     */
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
        // Values above 1 are capped, so 1.5 gives full brightness. Values from 0 to 1 pass
        // unchanged.
        lp.screenBrightness = brightness < 0 ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE : Math.min(brightness, 1f);
        // The attributes are a copy until they are set back on the window, so this call is what
        // applies the change.
        activity.getWindow().setAttributes(lp);
    }
}
