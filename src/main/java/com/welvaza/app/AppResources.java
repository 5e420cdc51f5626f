/*
 * Groups ids from the business module's R into nested classes named after the resource kinds, so
 * callers write AppResources.color.theme much as they would write R.color.theme. Each field is a
 * plain int copy of the R value. The R imported here is com.welvaza.business.R, not an R of this
 * class's own package, so a missing name there breaks compilation of this class.
 */
package com.welvaza.app;

import com.welvaza.business.R;

/**
 * Resource ids used by the services screens, by kind: each field is the R value of the same name.
 */
public final class AppResources {

    public static final class color {
        public static final int divider_color_l = R.color.divider_color_l;
        public static final int gray1 = R.color.gray1;
        public static final int gray5 = R.color.gray5;
        public static final int theme = R.color.theme;
        public static final int transparent_half = R.color.transparent_half;
    }

    public static final class drawable {
        public static final int icon_select_n = R.drawable.icon_select_n;
        public static final int icon_select_p = R.drawable.icon_select_p;
    }

    public static final class id {
        public static final int btn = R.id.btn;
        public static final int check_button = R.id.check_button;
        public static final int pay_type = R.id.pay_type;
        public static final int price = R.id.price;
        public static final int unit = R.id.unit;
    }

    public static final class layout {
        public static final int merge_price_radio_edit = R.layout.merge_price_radio_edit;
        public static final int view_rent_sale_expand_tab_button_3 = R.layout.view_rent_sale_expand_tab_button_3;
    }
}
