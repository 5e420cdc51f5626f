/*
 * Holds a small set of resource ids, copied from the imported com.welvaza.business.R into nested
 * classes named like R's own: color, dimen, drawable, id, layout and string. It sits beside
 * com.welvaza.res and com.welvaza.resources, which both declare a class of the same simple name,
 * so the import decides which fields a caller can reach.
 */
package com.welvaza.resource;

import com.welvaza.business.R;

/**
 * Resource ids used by the services screens, by kind: each field is the R value of the same name.
 */
public final class AppResources {

    public static final class color {
        public static final int housev2_release_btn = R.color.housev2_release_btn;
    }

    /**
     * com.welvaza.resources.AppResources.dimen declares the same six dimension ids, read from the
     * same R class, so the two holders agree.
     */
    public static final class dimen {
        public static final int x10 = R.dimen.x10;
        public static final int x26 = R.dimen.x26;
        public static final int x30 = R.dimen.x30;
        public static final int x32 = R.dimen.x32;
        public static final int x80 = R.dimen.x80;
        public static final int x88 = R.dimen.x88;
    }

    public static final class drawable {
        public static final int pic_default_750x374 = R.drawable.pic_default_750x374;
    }

    public static final class id {
        public static final int LButton = R.id.LButton;
        public static final int RButton = R.id.RButton;
        public static final int btn = R.id.btn;
        public static final int expandtab_view = R.id.expandtab_view;
        public static final int filter_ll = R.id.filter_ll;
        public static final int recycle_view = R.id.recycle_view;
        public static final int tool_bar = R.id.tool_bar;
    }

    /**
     * act_ps_rent_sale_list_v3 is the only field here that com.welvaza.resources.AppResources
     * doesn't also declare.
     */
    public static final class layout {
        public static final int act_ps_rent_sale_list_v3 = R.layout.act_ps_rent_sale_list_v3;
    }

    /**
     * These four strings are also copied into com.welvaza.resources.AppResources from the same R,
     * and into com.welvaza.presenter.ResourceIds from com.welvaza.presenter.R.
     */
    public static final class string {
        public static final int go_setting = R.string.go_setting;
        public static final int not_now = R.string.not_now;
        public static final int request_locat_service_content = R.string.request_locat_service_content;
        public static final int request_locat_service_title = R.string.request_locat_service_title;
    }
}
