/*
 * Holds the single string id for the version code, copied from this package's R.
 */
package com.welvaza.baselib;

/**
 * Resource ids of this module, by kind.
 */
public final class BaselibResources {

    public static final class Strings {
        public static final int version_code = R.string.version_code;
    }
}
