/*
 * Mirrors module resource ids into plain Java constants grouped by kind, so other code can name a
 * color, dimension, drawable, layout, string or view id through one holder class. Every field is
 * assigned straight from the field of the same name on R. Because the file imports no other R, the
 * unqualified name resolves to com.welvaza.service.R. The nested classes share no state and need
 * no particular order of use. Each is an independent class, so touching one does not initialize
 * the others. Renaming or deleting a resource changes R and makes the matching line here fail to
 * compile, which signals that this holder must be updated too.
 */
package com.welvaza.service;

/**
 * Resource ids of this module, by kind: each field is the R value of the same name.
 */
public final class AppResources {

    /**
     * Color ids, kept in character order of their names: grayC follows gray4 because a digit sorts
     * before a letter, and more_light_gray comes before order_orderstatus_normal. Each field holds
     * the color id, not the color itself, so a setter that takes a color value needs the id
     * resolved through Resources first.
     */
    public static final class ColorIds {
        public static final int color_s1 = R.color.color_s1;
        public static final int color_s2 = R.color.color_s2;
        public static final int color_s3 = R.color.color_s3;
        public static final int color_theme = R.color.color_theme;
        public static final int divider_color_l = R.color.divider_color_l;
        public static final int gray1 = R.color.gray1;
        public static final int gray2 = R.color.gray2;
        public static final int gray3 = R.color.gray3;
        public static final int gray4 = R.color.gray4;
        public static final int grayC = R.color.grayC;
        public static final int more_light_gray = R.color.more_light_gray;
        public static final int order_orderstatus_normal = R.color.order_orderstatus_normal;
        public static final int transparent = R.color.transparent;
        public static final int white = R.color.white;
    }

    /**
     * Dimension ids, ordered by characters rather than numerically: x16, x168 and x188 come before
     * x20, and x9 closes the list after x88. Each is the int R assigns, to be resolved through
     * Resources where a size is needed.
     */
    public static final class DimenIds {
        public static final int x1 = R.dimen.x1;
        public static final int x16 = R.dimen.x16;
        public static final int x168 = R.dimen.x168;
        public static final int x188 = R.dimen.x188;
        public static final int x20 = R.dimen.x20;
        public static final int x22 = R.dimen.x22;
        public static final int x240 = R.dimen.x240;
        public static final int x28 = R.dimen.x28;
        public static final int x30 = R.dimen.x30;
        public static final int x32 = R.dimen.x32;
        public static final int x60 = R.dimen.x60;
        public static final int x88 = R.dimen.x88;
        public static final int x9 = R.dimen.x9;
    }

    /**
     * Drawable ids; a field added here must name a drawable that exists in the module's resources,
     * or R has no such field and the class fails to compile.
     */
    public static final class DrawableIds {
        public static final int bg_title = R.drawable.bg_title;
        public static final int img_dotted_line = R.drawable.img_dotted_line;
        public static final int line = R.drawable.line;
        public static final int selector_listview_item = R.drawable.selector_listview_item;
        public static final int selector_theme_pre_nor = R.drawable.selector_theme_pre_nor;
        public static final int shape_order_orderstatus_bg_normal = R.drawable.shape_order_orderstatus_bg_normal;
        public static final int shape_rectangle_4px_transparent_with_gray5_line = R.drawable.shape_rectangle_4px_transparent_with_gray5_line;
        public static final int template_btn_record_selector = R.drawable.template_btn_record_selector;
        public static final int template_record_play = R.drawable.template_record_play;
        public static final int template_record_status = R.drawable.template_record_status;
    }

    /**
     * Layout ids; the field only copies the int R assigns, so editing a layout file changes
     * nothing here, while renaming one breaks the matching line.
     */
    public static final class LayoutIds {
        public static final int appointment = R.layout.appointment;
        public static final int appointment_history_item = R.layout.appointment_history_item;
        public static final int appointment_list = R.layout.appointment_list;
        public static final int appointment_myhistory = R.layout.appointment_myhistory;
        public static final int common_refreshlistview = R.layout.common_refreshlistview;
        public static final int handler_order = R.layout.handler_order;
        public static final int order_input_sub_item = R.layout.order_input_sub_item;
        public static final int order_service_or_material_pay_activity = R.layout.order_service_or_material_pay_activity;
        public static final int service_cancel_order_activity = R.layout.service_cancel_order_activity;
        public static final int service_fee_detail = R.layout.service_fee_detail;
        public static final int service_from_list_detail = R.layout.service_from_list_detail;
        public static final int service_order_detail_item = R.layout.service_order_detail_item;
        public static final int template_detail = R.layout.template_detail;
    }

    /**
     * String ids; the field holds only the id, never the text, so Context.getString or
     * TextView.setText(int) is needed to get the words in the current locale.
     */
    public static final class StringIds {
        public static final int app_name = R.string.app_name;
        public static final int call_manager = R.string.call_manager;
        /**
         * StringIds.cancel and ViewIds.cancel share a name but are read from R.string and R.id, so
         * they are unrelated ints and cannot stand in for each other.
         */
        public static final int cancel = R.string.cancel;
        public static final int cancel_desc_tips = R.string.cancel_desc_tips;
        public static final int cancel_success = R.string.cancel_success;
        public static final int creating = R.string.creating;
        public static final int input_cancel_desc = R.string.input_cancel_desc;
        public static final int loading = R.string.loading;
        public static final int materiel_has_used_title = R.string.materiel_has_used_title;
        public static final int myappointment = R.string.myappointment;
        public static final int ok = R.string.ok;
        public static final int order_bespeak_period_null_tip = R.string.order_bespeak_period_null_tip;
        public static final int order_deal = R.string.order_deal;
        public static final int order_detail_title = R.string.order_detail_title;
        public static final int order_more = R.string.order_more;
        public static final int order_other_name = R.string.order_other_name;
        public static final int order_price_total = R.string.order_price_total;
        public static final int order_service_pay_title = R.string.order_service_pay_title;
        public static final int order_time_picker_null_tip = R.string.order_time_picker_null_tip;
        public static final int order_time_picker_tip = R.string.order_time_picker_tip;
        public static final int order_title = R.string.order_title;
        public static final int property_service = R.string.property_service;
        public static final int purview_tips = R.string.purview_tips;
        public static final int req_fail = R.string.req_fail;
        public static final int service_cancel_order = R.string.service_cancel_order;
        public static final int service_file_submit_fail = R.string.service_file_submit_fail;
        public static final int submit_fail = R.string.submit_fail;
        public static final int submit_success = R.string.submit_success;
        public static final int tips = R.string.tips;
    }

    /**
     * View ids for findViewById; LButton and RButton lead the list because uppercase letters sort
     * before all lowercase ones in character order.
     */
    public static final class ViewIds {
        public static final int LButton = R.id.LButton;
        public static final int RButton = R.id.RButton;
        public static final int add_record_layout = R.id.add_record_layout;
        public static final int add_urgent = R.id.add_urgent;
        public static final int addr_layout = R.id.addr_layout;
        public static final int busiType = R.id.busiType;
        public static final int call = R.id.call;
        public static final int cancel = R.id.cancel;
        public static final int cancel_desc = R.id.cancel_desc;
        public static final int cancel_submit = R.id.cancel_submit;
        public static final int catalog_name = R.id.catalog_name;
        public static final int charge = R.id.charge;
        public static final int chooseDate = R.id.chooseDate;
        public static final int chooseTimes = R.id.chooseTimes;
        public static final int common_num = R.id.common_num;
        public static final int contain = R.id.contain;
        public static final int contentTxt = R.id.contentTxt;
        public static final int handler_order_view = R.id.handler_order_view;
        public static final int iv_new = R.id.iv_new;
        public static final int material_detail_layout = R.id.material_detail_layout;
        public static final int material_lv = R.id.material_lv;
        public static final int model = R.id.model;
        public static final int moduleGrid = R.id.moduleGrid;
        public static final int name = R.id.name;
        public static final int order_create_time = R.id.order_create_time;
        public static final int order_creator_addr = R.id.order_creator_addr;
        public static final int order_creator_name = R.id.order_creator_name;
        public static final int order_detail_layout = R.id.order_detail_layout;
        public static final int order_id = R.id.order_id;
        public static final int order_more_btn = R.id.order_more_btn;
        public static final int order_organ_name = R.id.order_organ_name;
        public static final int order_type = R.id.order_type;
        public static final int price = R.id.price;
        public static final int refresh_empty = R.id.refresh_empty;
        public static final int refresh_list = R.id.refresh_list;
        public static final int reservateLayout = R.id.reservateLayout;
        public static final int service_detail_layout = R.id.service_detail_layout;
        public static final int service_list_fragment_title = R.id.service_list_fragment_title;
        public static final int service_list_tabs = R.id.service_list_tabs;
        public static final int service_list_title = R.id.service_list_title;
        public static final int service_lv = R.id.service_lv;
        public static final int service_name = R.id.service_name;
        public static final int service_pay_layout = R.id.service_pay_layout;
        public static final int service_viewPager = R.id.service_viewPager;
        public static final int status = R.id.status;
        public static final int submit = R.id.submit;
        public static final int submit_btn = R.id.submit_btn;
        public static final int time = R.id.time;
        public static final int total_price_tv = R.id.total_price_tv;
        public static final int track_list = R.id.track_list;
        public static final int typeTxt = R.id.typeTxt;
        public static final int urgent = R.id.urgent;
        public static final int use_count = R.id.use_count;
    }
}
