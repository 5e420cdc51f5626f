/*
 * One string id, the no-more-data text, copied from R.
 */
package com.welvaza.baselib;

/**
 * Resource ids of this module, by kind.
 */
public final class CommonResourceIds {

    public static final class StringIds {
        public static final int no_more_data = R.string.no_more_data;
    }
}
