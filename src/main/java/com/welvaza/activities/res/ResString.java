/*
 * Three string ids copied from this module's R, each under its own name.
 */
package com.welvaza.activities.res;

import com.welvaza.activities.R;

/**
 * Resource aliases of the activities part: each field is the R value of the same name.
 */
public final class ResString {
    public static final int act_list_title01 = R.string.act_list_title01;
    public static final int act_list_title02 = R.string.act_list_title02;
    public static final int actlist_title2 = R.string.actlist_title2;
}
