/*
 * Gathers this module's resource ids in nested classes named after the resource kinds, each field
 * set from the R field of the same kind and name, so R2.x.y always holds R.x.y. The class is final
 * and holds only static fields, with no instance state. Only the resources listed here can be
 * reached through R2, so a new resource needs its own line in the matching class before code can
 * use it this way. Names repeat across kinds, for example color_s1, gray1 and white under both
 * color and drawable, yet each points to a different id.
 */
package com.welvaza.pay.moudle;

/**
 * Resource ids of this module, by kind: each field is the R value of the same name.
 */
public final class R2 {

    /**
     * Color ids; color_s1, gray1 and white also exist under drawable with separate ids, so the
     * kind chosen must match the call, a color lookup for these and a drawable lookup for the
     * others.
     */
    public static final class color {
        public static final int color_s1 = R.color.color_s1;
        public static final int common_bg_new = R.color.common_bg_new;
        public static final int gray1 = R.color.gray1;
        public static final int gray4 = R.color.gray4;
        public static final int transparent = R.color.transparent;
        public static final int white = R.color.white;
    }

    /**
     * Dimension ids; x10, x30 and x32 are only names here, and their sizes come from the module's
     * dimension resources.
     */
    public static final class dimen {
        public static final int x10 = R.dimen.x10;
        public static final int x30 = R.dimen.x30;
        public static final int x32 = R.dimen.x32;
    }

    /**
     * Drawable ids; theme here is a drawable, not a style, and cannot be used where a style id is
     * expected.
     */
    public static final class drawable {
        public static final int btn_list_select = R.drawable.btn_list_select;
        public static final int btn_list_select_nor = R.drawable.btn_list_select_nor;
        /**
         * Shares its name with color.color_s1 but is a separate drawable id; the two cannot be
         * swapped.
         */
        public static final int color_s1 = R.drawable.color_s1;
        public static final int divider_color_l = R.drawable.divider_color_l;
        public static final int gray1 = R.drawable.gray1;
        public static final int gray3 = R.drawable.gray3;
        public static final int theme = R.drawable.theme;
        public static final int white = R.drawable.white;
    }

    /**
     * View ids used by the module's layouts; findViewById finds a view only when the inflated
     * layout contains that id, and otherwise returns null.
     */
    public static final class id {
        /**
         * The must setting screens use an id of the same name through their own R; each module's
         * field resolves on its own.
         */
        public static final int LButton = R.id.LButton;
        public static final int RButton = R.id.RButton;
        public static final int address = R.id.address;
        public static final int address_layout = R.id.address_layout;
        public static final int agree = R.id.agree;
        public static final int arrow = R.id.arrow;
        public static final int bg = R.id.bg;
        public static final int bill_month_detail = R.id.bill_month_detail;
        public static final int bill_month_detail_lay = R.id.bill_month_detail_lay;
        public static final int bill_month_fee = R.id.bill_month_fee;
        public static final int bill_month_title = R.id.bill_month_title;
        public static final int bill_pay_status = R.id.bill_pay_status;
        public static final int bill_payment_line = R.id.bill_payment_line;
        public static final int bill_payment_tips = R.id.bill_payment_tips;
        public static final int bill_payment_title = R.id.bill_payment_title;
        public static final int bill_period_title = R.id.bill_period_title;
        public static final int bill_prepay_date = R.id.bill_prepay_date;
        public static final int bill_prepay_rule = R.id.bill_prepay_rule;
        public static final int bill_proj_item_name = R.id.bill_proj_item_name;
        public static final int bill_proj_item_value = R.id.bill_proj_item_value;
        public static final int bill_search = R.id.bill_search;
        public static final int bill_year = R.id.bill_year;
        public static final int bill_year_detail = R.id.bill_year_detail;
        /**
         * carNumber and car_number differ only in spelling and are two distinct ids; the layout
         * decides which one a view carries.
         */
        public static final int carNumber = R.id.carNumber;
        public static final int car_number = R.id.car_number;
        public static final int change = R.id.change;
        public static final int checked = R.id.checked;
        public static final int choose_all = R.id.choose_all;
        public static final int choose_all_iv = R.id.choose_all_iv;
        public static final int choose_car_list_iv = R.id.choose_car_list_iv;
        public static final int choose_year = R.id.choose_year;
        public static final int cur_month_fee = R.id.cur_month_fee;
        public static final int cur_month_free = R.id.cur_month_free;
        public static final int date = R.id.date;
        public static final int fee_item_view = R.id.fee_item_view;
        public static final int go_pay = R.id.go_pay;
        public static final int has_join_act = R.id.has_join_act;
        public static final int head_line = R.id.head_line;
        public static final int html_content = R.id.html_content;
        public static final int item_line = R.id.item_line;
        public static final int layout = R.id.layout;
        public static final int list = R.id.list;
        public static final int list_empty = R.id.list_empty;
        public static final int month_bill_l_fee = R.id.month_bill_l_fee;
        public static final int month_bill_pay_fee = R.id.month_bill_pay_fee;
        public static final int month_bill_pay_status = R.id.month_bill_pay_status;
        public static final int month_bill_project_name = R.id.month_bill_project_name;
        public static final int month_bill_view = R.id.month_bill_view;
        public static final int name = R.id.name;
        public static final int new_bill_cb = R.id.new_bill_cb;
        public static final int new_bill_item_cb = R.id.new_bill_item_cb;
        public static final int new_bill_item_line = R.id.new_bill_item_line;
        public static final int new_bill_item_title = R.id.new_bill_item_title;
        public static final int new_bill_sum = R.id.new_bill_sum;
        public static final int new_pay_layout = R.id.new_pay_layout;
        public static final int new_payment_bill_list = R.id.new_payment_bill_list;
        public static final int new_payment_header = R.id.new_payment_header;
        public static final int new_payment_view = R.id.new_payment_view;
        public static final int noAgree = R.id.noAgree;
        public static final int no_bill_data_view = R.id.no_bill_data_view;
        public static final int no_bill_date_tv = R.id.no_bill_date_tv;
        public static final int no_payment_data_view = R.id.no_payment_data_view;
        public static final int pay_fee = R.id.pay_fee;
        public static final int pay_fee_lay = R.id.pay_fee_lay;
        public static final int pay_month = R.id.pay_month;
        public static final int pay_nums = R.id.pay_nums;
        public static final int pay_record_address = R.id.pay_record_address;
        public static final int pay_record_detail_money = R.id.pay_record_detail_money;
        public static final int pay_record_method = R.id.pay_record_method;
        public static final int pay_record_money = R.id.pay_record_money;
        public static final int pay_record_time = R.id.pay_record_time;
        public static final int payment_fee = R.id.payment_fee;
        public static final int pb = R.id.pb;
        public static final int place = R.id.place;
        public static final int price = R.id.price;
        public static final int rule_list = R.id.rule_list;
        public static final int search_all = R.id.search_all;
        public static final int should_payment = R.id.should_payment;
        public static final int six_month = R.id.six_month;
        public static final int submit = R.id.submit;
        public static final int three_month = R.id.three_month;
        public static final int total_price = R.id.total_price;
        public static final int txt_item = R.id.txt_item;
        public static final int type = R.id.type;
        public static final int validity = R.id.validity;
        public static final int web_close = R.id.web_close;
    }

    /**
     * Layout ids, for setContentView or an inflater; each one names a layout resource of this
     * module.
     */
    public static final class layout {
        public static final int bill_list_item = R.layout.bill_list_item;
        public static final int bill_month_list_item = R.layout.bill_month_list_item;
        public static final int bill_payment_v2 = R.layout.bill_payment_v2;
        public static final int bill_prepay_main_activity = R.layout.bill_prepay_main_activity;
        public static final int bill_prepay_rule_item = R.layout.bill_prepay_rule_item;
        public static final int bill_protocol = R.layout.bill_protocol;
        public static final int bill_v2 = R.layout.bill_v2;
        public static final int bill_v2_item = R.layout.bill_v2_item;
        public static final int bill_v2_month_item = R.layout.bill_v2_month_item;
        public static final int bill_v2_year_item = R.layout.bill_v2_year_item;
        public static final int common_page_with_lv = R.layout.common_page_with_lv;
        /**
         * The two-column and three-column month bill rows are separate layouts; the caller that
         * inflates a row picks one of them.
         */
        public static final int month_bill_three_col_item = R.layout.month_bill_three_col_item;
        public static final int month_bill_two_col_item = R.layout.month_bill_two_col_item;
        public static final int mooncard_detail = R.layout.mooncard_detail;
        public static final int mooncard_history_item = R.layout.mooncard_history_item;
        public static final int mooncard_main = R.layout.mooncard_main;
        public static final int view_expand_tab_item = R.layout.view_expand_tab_item;
        public static final int view_multiple_item = R.layout.view_multiple_item;
    }

    /**
     * Mipmap ids; mipmap is a separate kind from drawable, so these four are reached only through
     * mipmap.
     */
    public static final class mipmap {
        public static final int btn_shouqi = R.mipmap.btn_shouqi;
        public static final int btn_zhankai = R.mipmap.btn_zhankai;
        public static final int pic_bg_shouqi = R.mipmap.pic_bg_shouqi;
        public static final int pic_bg_zhankai = R.mipmap.pic_bg_zhankai;
    }

    /**
     * String ids; names with numbered suffixes, such as the three bill_prepay_fee_month_input_tips
     * entries or pay2 next to payment, are each a separate string.
     */
    public static final class string {
        public static final int bill_arrears_fee_name = R.string.bill_arrears_fee_name;
        public static final int bill_dis_fee_none_tips = R.string.bill_dis_fee_none_tips;
        public static final int bill_has_dis_bill_fee = R.string.bill_has_dis_bill_fee;
        public static final int bill_has_dis_bill_fee02 = R.string.bill_has_dis_bill_fee02;
        public static final int bill_month_name = R.string.bill_month_name;
        public static final int bill_no_house = R.string.bill_no_house;
        public static final int bill_prepay_fee_input_tips = R.string.bill_prepay_fee_input_tips;
        public static final int bill_prepay_fee_item_title = R.string.bill_prepay_fee_item_title;
        public static final int bill_prepay_fee_month_input_tips01 = R.string.bill_prepay_fee_month_input_tips01;
        public static final int bill_prepay_fee_month_input_tips02 = R.string.bill_prepay_fee_month_input_tips02;
        public static final int bill_prepay_fee_month_input_tips03 = R.string.bill_prepay_fee_month_input_tips03;
        public static final int bill_prepay_rule_title = R.string.bill_prepay_rule_title;
        public static final int bill_prepay_title = R.string.bill_prepay_title;
        public static final int bill_protocol_title = R.string.bill_protocol_title;
        public static final int bill_search_time04 = R.string.bill_search_time04;
        public static final int bill_search_title = R.string.bill_search_title;
        public static final int bill_search_year_dialog_title = R.string.bill_search_year_dialog_title;
        public static final int bill_year_name = R.string.bill_year_name;
        public static final int creating = R.string.creating;
        public static final int cur_month_free = R.string.cur_month_free;
        public static final int fee_cycle = R.string.fee_cycle;
        public static final int get_bill_config_fail = R.string.get_bill_config_fail;
        public static final int has_dis_bill_fee = R.string.has_dis_bill_fee;
        public static final int join_dis_act = R.string.join_dis_act;
        public static final int loading = R.string.loading;
        public static final int mooncard = R.string.mooncard;
        public static final int mooncard_history = R.string.mooncard_history;
        public static final int mooncard_number_choose = R.string.mooncard_number_choose;
        public static final int no_has_arr_bill = R.string.no_has_arr_bill;
        public static final int pay2 = R.string.pay2;
        public static final int payment = R.string.payment;
        public static final int payment_finish = R.string.payment_finish;
        public static final int payment_record_count = R.string.payment_record_count;
        public static final int please_input_mooncard_carnum = R.string.please_input_mooncard_carnum;
        public static final int please_select_mooncard_parking = R.string.please_select_mooncard_parking;
        public static final int prepay_payment = R.string.prepay_payment;
        public static final int select_parking = R.string.select_parking;
    }

    /**
     * Style ids; Txt_1_R_30 is the only style that can be reached through R2.
     */
    public static final class style {
        public static final int Txt_1_R_30 = R.style.Txt_1_R_30;
    }
}
