/*
 * Gives four view ids of this module's R under the same names, as int constants that code can
 * reach through this class.
 */
package com.welvaza.activities.res;

import com.welvaza.activities.R;

/**
 * Resource aliases of the activities part: each field is the R value of the same name.
 */
public final class ResId {
    public static final int LButton = R.id.LButton;
    public static final int RButton = R.id.RButton;
    public static final int actmanage_list_tabs = R.id.actmanage_list_tabs;
    public static final int neighbor_help_viewPager = R.id.neighbor_help_viewPager;
}
