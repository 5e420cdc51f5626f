/*
 * Copies colour, dimension and drawable ids from this package's R into nested classes named by
 * kind. Each field is an int constant equal to the R value of the same name, so it can stand
 * wherever the R id would.
 */
package com.welvaza.baselib;

/**
 * Resource ids of this module, by kind.
 */
public final class BaseResources {

    public static final class Color {
        public static final int color_theme = R.color.color_theme;
        public static final int gray1 = R.color.gray1;
        public static final int more_light_gray = R.color.more_light_gray;
        public static final int white = R.color.white;
    }

    public static final class Dimen {
        /**
         * These are resource ids, not sizes; callers still need getDimensionPixelSize or a similar
         * call to get pixels.
         */
        public static final int x2 = R.dimen.x2;
        public static final int x5 = R.dimen.x5;
        public static final int x6 = R.dimen.x6;
        public static final int x10 = R.dimen.x10;
        public static final int x20 = R.dimen.x20;
        public static final int x22 = R.dimen.x22;
        public static final int x30 = R.dimen.x30;
        public static final int x33 = R.dimen.x33;
        public static final int x36 = R.dimen.x36;
        public static final int x64 = R.dimen.x64;
    }

    public static final class Drawable {
        public static final int icon_pic_drawableleft = R.drawable.icon_pic_drawableleft;
        public static final int pic_default_216x120 = R.drawable.pic_default_216x120;
        public static final int shape_radius_gray6 = R.drawable.shape_radius_gray6;
    }
}
