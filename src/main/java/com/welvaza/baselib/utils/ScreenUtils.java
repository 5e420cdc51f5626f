package com.welvaza.baselib.utils;

import android.content.Context;

/**
 * Sizes of pictures laid out from a design drawn at a given width (750 px by default), scaled to
 * this screen's width.
 */
public class ScreenUtils extends ScreenUtils3 {

    private static final int DESIGN_WIDTH = 750;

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
        int w = width * screen / base;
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
}
