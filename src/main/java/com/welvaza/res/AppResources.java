/*
 * Holds resource ids copied from R into nested classes named after R's own lower-case kinds:
 * color, dimen, drawable, id, layout, string and style. R is not imported here, so it resolves to
 * com.welvaza.res.R. The two classes with the same simple name in com.welvaza.resource and
 * com.welvaza.resources instead import com.welvaza.business.R. Because all three are called
 * AppResources, the import line decides which set of fields a caller sees, and a field missing
 * from the chosen class is a compile error rather than a wrong id.
 */
package com.welvaza.res;

/**
 * Resource ids used by the services screens, by kind: each field is the R value of the same name.
 */
public final class AppResources {

    /**
     * Colour ids, kept in ASCII order. color_theme, divider_color_l and housev2_release_btn are
     * also declared in com.welvaza.resources.AppResources, which reads them from
     * com.welvaza.business.R.
     */
    public static final class color {
        public static final int color_s1 = R.color.color_s1;
        public static final int color_theme = R.color.color_theme;
        public static final int divider_color_l = R.color.divider_color_l;
        public static final int gray1 = R.color.gray1;
        public static final int gray3 = R.color.gray3;
        public static final int gray5 = R.color.gray5;
        public static final int housev2_release_btn = R.color.housev2_release_btn;
        public static final int white = R.color.white;
    }

    /**
     * The dimension names are taken as they stand from R.dimen. The sizes themselves are defined
     * in the dimension resources, not here.
     */
    public static final class dimen {
        public static final int x20 = R.dimen.x20;
        public static final int x210 = R.dimen.x210;
        public static final int x26 = R.dimen.x26;
        public static final int x28 = R.dimen.x28;
        public static final int x32 = R.dimen.x32;
        public static final int x88 = R.dimen.x88;
    }

    /**
     * pic_default_170x120, pic_default_720x480 and transparent are also declared in
     * com.welvaza.resources.AppResources. The numbers are part of the resource names and are never
     * checked against an image size in this code.
     */
    public static final class drawable {
        public static final int check_small = R.drawable.check_small;
        public static final int icon_house_sale_tag = R.drawable.icon_house_sale_tag;
        public static final int pic_default_170x120 = R.drawable.pic_default_170x120;
        public static final int pic_default_720x480 = R.drawable.pic_default_720x480;
        public static final int pic_default_page = R.drawable.pic_default_page;
        public static final int shape_rectangle_2px_gray3_line = R.drawable.shape_rectangle_2px_gray3_line;
        public static final int shape_rectangle_2px_gray5_line = R.drawable.shape_rectangle_2px_gray5_line;
        public static final int transparent = R.drawable.transparent;
    }

    /**
     * View ids in ASCII order, capitals first, so a missing name is easy to spot. A duplicate name
     * in the same holder would fail to compile anyway.
     */
    public static final class id {
        public static final int LButton = R.id.LButton;
        public static final int RButton = R.id.RButton;
        public static final int default_img = R.id.default_img;
        public static final int delete = R.id.delete;
        public static final int desc = R.id.desc;
        public static final int edit = R.id.edit;
        public static final int emptytxt = R.id.emptytxt;
        public static final int foods_list = R.id.foods_list;
        public static final int img = R.id.img;
        /**
         * item_house_list is both a view id here and a layout id below. The two fields live in
         * different nested classes, so the names don't clash, but the two values are unrelated.
         */
        public static final int item_house_list = R.id.item_house_list;
        public static final int left_input_text_numb = R.id.left_input_text_numb;
        public static final int light = R.id.light;
        public static final int listView = R.id.listView;
        public static final int name = R.id.name;
        public static final int off_shelf = R.id.off_shelf;
        public static final int phone = R.id.phone;
        public static final int price = R.id.price;
        public static final int price_unit = R.id.price_unit;
        /**
         * refresh_empty and refresh_list are also declared in
         * com.welvaza.resources.AppResources.id, read from another R class.
         */
        public static final int refresh_empty = R.id.refresh_empty;
        public static final int refresh_list = R.id.refresh_list;
        public static final int seller_address = R.id.seller_address;
        public static final int seller_detail_discount_layout = R.id.seller_detail_discount_layout;
        public static final int seller_img = R.id.seller_img;
        public static final int seller_layout = R.id.seller_layout;
        public static final int seller_name = R.id.seller_name;
        public static final int seller_phoneNumber = R.id.seller_phoneNumber;
        public static final int share = R.id.share;
        public static final int status_desc = R.id.status_desc;
        public static final int title = R.id.title;
        public static final int tool_bar = R.id.tool_bar;
        public static final int txt_item = R.id.txt_item;
    }

    /**
     * Layout ids. business_seller_item and common_refreshlistview are also declared in
     * com.welvaza.resources.AppResources.layout.
     */
    public static final class layout {
        public static final int act_help_find = R.layout.act_help_find;
        public static final int business_select_item = R.layout.business_select_item;
        public static final int business_select_view = R.layout.business_select_view;
        public static final int business_seller_detail = R.layout.business_seller_detail;
        public static final int business_seller_discount_item = R.layout.business_seller_discount_item;
        public static final int business_seller_item = R.layout.business_seller_item;
        public static final int common_refreshlistview = R.layout.common_refreshlistview;
        public static final int item_house_bottom = R.layout.item_house_bottom;
        public static final int item_house_bottom_white = R.layout.item_house_bottom_white;
        public static final int item_house_list = R.layout.item_house_list;
        public static final int item_my_lease_list = R.layout.item_my_lease_list;
        public static final int layout_house_list_empty = R.layout.layout_house_list_empty;
    }

    /**
     * String ids. business_tel_null, call, cancel, data_null, detail and loading also appear in
     * com.welvaza.resources.AppResources.string, and loading also appears in
     * com.welvaza.presenter.ResourceIds; each copy reads its own R class.
     */
    public static final class string {
        public static final int business_tel_null = R.string.business_tel_null;
        public static final int call = R.string.call;
        public static final int cancel = R.string.cancel;
        public static final int data_null = R.string.data_null;
        public static final int detail = R.string.detail;
        public static final int house_detail_area_housetype = R.string.house_detail_area_housetype;
        public static final int house_detail_area_replace = R.string.house_detail_area_replace;
        public static final int house_detail_region_area_housetype = R.string.house_detail_region_area_housetype;
        public static final int loading = R.string.loading;
        public static final int no_house = R.string.no_house;
        public static final int no_parking_space = R.string.no_parking_space;
        public static final int ps_detail_region_community_area = R.string.ps_detail_region_community_area;
    }

    /**
     * This is the only style id here. com.welvaza.resources.AppResources keeps a different one,
     * WhellshareDialog.
     */
    public static final class style {
        public static final int TopToBottomAnim = R.style.TopToBottomAnim;
    }
}
