/*
 * Holds the largest set of resource ids read from the imported com.welvaza.business.R, in nested
 * classes named like R's own: color, dimen, drawable, id, layout, string and style. It declares
 * every field of com.welvaza.resource.AppResources except the layout act_ps_rent_sale_list_v3,
 * each read from the same R. Code that uses only those shared names can switch its import between
 * the two classes without other changes.
 */
package com.welvaza.resources;

import com.welvaza.business.R;

/**
 * Resource ids used by the services screens, by kind: each field is the R value of the same name.
 */
public final class AppResources {

    /**
     * All three colour ids are also declared in com.welvaza.res.AppResources.color, which copies
     * them from com.welvaza.res.R instead.
     */
    public static final class color {
        public static final int color_theme = R.color.color_theme;
        public static final int divider_color_l = R.color.divider_color_l;
        public static final int housev2_release_btn = R.color.housev2_release_btn;
    }

    /**
     * These dimension ids match com.welvaza.resource.AppResources.dimen field for field, and both
     * read the same R.
     */
    public static final class dimen {
        public static final int x10 = R.dimen.x10;
        public static final int x26 = R.dimen.x26;
        public static final int x30 = R.dimen.x30;
        public static final int x32 = R.dimen.x32;
        public static final int x80 = R.dimen.x80;
        public static final int x88 = R.dimen.x88;
    }

    /**
     * pic_default_750x374 is also declared in com.welvaza.resource.AppResources.
     * pic_default_170x120, pic_default_720x480 and transparent are also declared in
     * com.welvaza.res.AppResources, from a different R.
     */
    public static final class drawable {
        public static final int pic_default_170x120 = R.drawable.pic_default_170x120;
        public static final int pic_default_260x390 = R.drawable.pic_default_260x390;
        public static final int pic_default_720x480 = R.drawable.pic_default_720x480;
        public static final int pic_default_750x374 = R.drawable.pic_default_750x374;
        public static final int transparent = R.drawable.transparent;
    }

    /**
     * View ids in ASCII order, capitals first. LButton, RButton, tool_bar, refresh_empty and
     * refresh_list also exist in com.welvaza.res.AppResources, and refresh_empty also exists in
     * com.welvaza.presenter.ResourceIds, each read from its own R class.
     */
    public static final class id {
        public static final int LButton = R.id.LButton;
        public static final int RButton = R.id.RButton;
        public static final int area = R.id.area;
        public static final int btn = R.id.btn;
        public static final int business_activity_tabs = R.id.business_activity_tabs;
        public static final int business_activity_viewPager = R.id.business_activity_viewPager;
        public static final int business_address = R.id.business_address;
        public static final int business_img = R.id.business_img;
        public static final int business_name = R.id.business_name;
        public static final int business_price = R.id.business_price;
        public static final int create_iv_view = R.id.create_iv_view;
        public static final int deposit_mode = R.id.deposit_mode;
        public static final int discount_desc = R.id.discount_desc;
        public static final int discount_detail_layout = R.id.discount_detail_layout;
        public static final int discount_img = R.id.discount_img;
        public static final int discount_name = R.id.discount_name;
        public static final int discount_price = R.id.discount_price;
        public static final int discount_remark = R.id.discount_remark;
        public static final int discount_remark_layout = R.id.discount_remark_layout;
        public static final int discount_yxq = R.id.discount_yxq;
        public static final int discount_yxq_layout = R.id.discount_yxq_layout;
        public static final int expandtab_view = R.id.expandtab_view;
        public static final int filter_ll = R.id.filter_ll;
        public static final int headRy = R.id.headRy;
        public static final int parking_type = R.id.parking_type;
        public static final int pay_type_day = R.id.pay_type_day;
        public static final int pay_type_month = R.id.pay_type_month;
        public static final int price = R.id.price;
        public static final int price_layout = R.id.price_layout;
        public static final int ps_desc = R.id.ps_desc;
        public static final int ps_title = R.id.ps_title;
        public static final int recycle_view = R.id.recycle_view;
        public static final int refresh_empty = R.id.refresh_empty;
        public static final int refresh_list = R.id.refresh_list;
        public static final int region = R.id.region;
        public static final int rent_ll = R.id.rent_ll;
        public static final int sale_price_ll = R.id.sale_price_ll;
        public static final int seller_address = R.id.seller_address;
        public static final int seller_detail = R.id.seller_detail;
        public static final int seller_detail_layout = R.id.seller_detail_layout;
        public static final int seller_phoneNumber = R.id.seller_phoneNumber;
        public static final int tool_bar = R.id.tool_bar;
    }

    /**
     * Layout ids. business_seller_item and common_refreshlistview are also declared in
     * com.welvaza.res.AppResources.layout.
     */
    public static final class layout {
        public static final int act_house_main_v2 = R.layout.act_house_main_v2;
        public static final int act_ps_lease_v3 = R.layout.act_ps_lease_v3;
        public static final int business_activity = R.layout.business_activity;
        public static final int business_discount_detail = R.layout.business_discount_detail;
        public static final int business_seller_item = R.layout.business_seller_item;
        public static final int common_refreshlistview = R.layout.common_refreshlistview;
    }

    /**
     * String ids. go_setting, not_now and the two request_locat_service_ ids repeat those of
     * com.welvaza.resource.AppResources, read from the same R.
     */
    public static final class string {
        public static final int business_discount_yxq = R.string.business_discount_yxq;
        public static final int business_tab_discount = R.string.business_tab_discount;
        public static final int business_tab_seller = R.string.business_tab_seller;
        public static final int business_tel_null = R.string.business_tel_null;
        public static final int business_title = R.string.business_title;
        public static final int business_type = R.string.business_type;
        public static final int call = R.string.call;
        public static final int cancel = R.string.cancel;
        public static final int data_null = R.string.data_null;
        public static final int detail = R.string.detail;
        public static final int go_setting = R.string.go_setting;
        public static final int house_rent_title = R.string.house_rent_title;
        public static final int loading = R.string.loading;
        public static final int not_now = R.string.not_now;
        public static final int request_locat_service_content = R.string.request_locat_service_content;
        public static final int request_locat_service_title = R.string.request_locat_service_title;
        public static final int submit2 = R.string.submit2;
    }

    /**
     * This is the only style id here. com.welvaza.res.AppResources.style holds a different one,
     * TopToBottomAnim.
     */
    public static final class style {
        public static final int WhellshareDialog = R.style.WhellshareDialog;
    }
}
