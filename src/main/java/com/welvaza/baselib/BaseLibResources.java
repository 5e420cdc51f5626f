/*
 * Copies two colours and two view ids from the R of this package, which needs no import because it
 * is in the same package.
 */
package com.welvaza.baselib;

/**
 * Resource ids of this module, by kind.
 */
public final class BaseLibResources {

    public static final class Colors {
        public static final int gray1 = R.color.gray1;
        public static final int theme = R.color.theme;
    }

    public static final class Id {
        public static final int image = R.id.image;
        public static final int text = R.id.text;
    }
}
