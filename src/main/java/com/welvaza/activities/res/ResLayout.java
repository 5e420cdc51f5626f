/*
 * One layout id, copied from R under the same name.
 */
package com.welvaza.activities.res;

import com.welvaza.activities.R;

/**
 * Resource aliases of the activities part: each field is the R value of the same name.
 */
public final class ResLayout {
    public static final int actmanage_list_activity = R.layout.actmanage_list_activity;
}
