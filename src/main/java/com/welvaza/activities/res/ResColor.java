/*
 * Holds two colour ids from this module's R as compile-time constants under the same names.
 */
package com.welvaza.activities.res;

import com.welvaza.activities.R;

/**
 * Resource aliases of the activities part: each field is the R value of the same name.
 */
public final class ResColor {
    public static final int gray1 = R.color.gray1;
    public static final int transparent = R.color.transparent;
}
