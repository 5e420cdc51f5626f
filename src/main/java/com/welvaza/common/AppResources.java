package com.welvaza.common;

/**
 * Resource ids of this module, by kind: each field is the R value of the same name.
 */
public final class AppResources {

    public static final class Color {
        public static final int white = R.color.white;
    }

    public static final class Color2 {
        public static final int color_s3 = R.color.color_s3;
        public static final int color_theme = R.color.color_theme;
        public static final int gray1 = R.color.gray1;
        public static final int gray5 = R.color.gray5;
        public static final int more_light_gray = R.color.more_light_gray;
        public static final int one_row_two_desc_01 = R.color.one_row_two_desc_01;
        public static final int one_row_two_desc_02 = R.color.one_row_two_desc_02;
        public static final int one_row_two_desc_03 = R.color.one_row_two_desc_03;
        public static final int one_row_two_desc_04 = R.color.one_row_two_desc_04;
        public static final int one_row_two_title_01 = R.color.one_row_two_title_01;
        public static final int one_row_two_title_02 = R.color.one_row_two_title_02;
        public static final int one_row_two_title_03 = R.color.one_row_two_title_03;
        public static final int one_row_two_title_04 = R.color.one_row_two_title_04;
        public static final int transparent_half = R.color.transparent_half;
        public static final int white = R.color.white;
    }

    public static final class Dimen {
        public static final int x1 = R.dimen.x1;
        public static final int x10 = R.dimen.x10;
        public static final int x100 = R.dimen.x100;
        public static final int x108 = R.dimen.x108;
        public static final int x12 = R.dimen.x12;
        public static final int x16 = R.dimen.x16;
        public static final int x19 = R.dimen.x19;
        public static final int x20 = R.dimen.x20;
        public static final int x248 = R.dimen.x248;
        public static final int x29 = R.dimen.x29;
        public static final int x32 = R.dimen.x32;
        public static final int x36 = R.dimen.x36;
        public static final int x44 = R.dimen.x44;
        public static final int x450 = R.dimen.x450;
        public static final int x570 = R.dimen.x570;
        public static final int x6 = R.dimen.x6;
        public static final int x_10 = R.dimen.x_10;
    }

    public static final class Drawable2 {
        public static final int ad_default_688x180_small = R.drawable.ad_default_688x180_small;
        public static final int app_logo = R.drawable.app_logo;
        public static final int btn_qiandao = R.drawable.btn_qiandao;
        public static final int headportrait_default_160x160 = R.drawable.headportrait_default_160x160;
        public static final int headportrait_default_80x80 = R.drawable.headportrait_default_80x80;
        public static final int headportrait_default_84x84 = R.drawable.headportrait_default_84x84;
        public static final int icon_home_news = R.drawable.icon_home_news;
        public static final int icon_tab_door = R.drawable.icon_tab_door;
        public static final int icon_tab_home_nor = R.drawable.icon_tab_home_nor;
        public static final int icon_tab_home_pre = R.drawable.icon_tab_home_pre;
        public static final int icon_tab_linliquan_nor = R.drawable.icon_tab_linliquan_nor;
        public static final int icon_tab_linliquan_pre = R.drawable.icon_tab_linliquan_pre;
        public static final int icon_tab_market_nor = R.drawable.icon_tab_market_nor;
        public static final int icon_tab_market_pre = R.drawable.icon_tab_market_pre;
        public static final int icon_tab_me_nor = R.drawable.icon_tab_me_nor;
        public static final int icon_tab_me_pre = R.drawable.icon_tab_me_pre;
        public static final int icon_tab_message_nor = R.drawable.icon_tab_message_nor;
        public static final int icon_tab_message_pre = R.drawable.icon_tab_message_pre;
        public static final int icon_tab_service_nor = R.drawable.icon_tab_service_nor;
        public static final int icon_tab_service_pre = R.drawable.icon_tab_service_pre;
        public static final int im_contact_chat_prompt_icon = R.drawable.im_contact_chat_prompt_icon;
        public static final int img_hongbao_open_title02 = R.drawable.img_hongbao_open_title02;
        public static final int label_household = R.drawable.label_household;
        public static final int label_official = R.drawable.label_official;
        public static final int label_servicer = R.drawable.label_servicer;
        public static final int pic_default_170x120 = R.drawable.pic_default_170x120;
        public static final int pic_default_1_row_2_col = R.drawable.pic_default_1_row_2_col;
        public static final int pic_default_216x120 = R.drawable.pic_default_216x120;
        public static final int pic_default_540x600 = R.drawable.pic_default_540x600;
        public static final int pic_default_720x360 = R.drawable.pic_default_720x360;
        public static final int pic_default_750x240 = R.drawable.pic_default_750x240;
        public static final int pic_mine_head_bg = R.drawable.pic_mine_head_bg;
        public static final int service_icon_default = R.drawable.service_icon_default;
        public static final int shape_rectangle_4px_theme_nor = R.drawable.shape_rectangle_4px_theme_nor;
    }

    public static final class Drawables {
        public static final int icon_share_again = R.drawable.icon_share_again;
        public static final int icon_share_del = R.drawable.icon_share_del;
        public static final int icon_share_edit = R.drawable.icon_share_edit;
        public static final int icon_share_linliquan = R.drawable.icon_share_linliquan;
        public static final int icon_share_message = R.drawable.icon_share_message;
        public static final int icon_share_nointerest = R.drawable.icon_share_nointerest;
        public static final int icon_share_pengyouquan = R.drawable.icon_share_pengyouquan;
        public static final int icon_share_qq = R.drawable.icon_share_qq;
        public static final int icon_share_report = R.drawable.icon_share_report;
        public static final int icon_share_sellout = R.drawable.icon_share_sellout;
        public static final int icon_share_wechat = R.drawable.icon_share_wechat;
    }

    public static final class Id {
        public static final int list = R.id.list;
        public static final int LButton = R.id.LButton;
        public static final int action_desc = R.id.action_desc;
        public static final int ad_rv = R.id.ad_rv;
        public static final int advert_community = R.id.advert_community;
        public static final int advert_community_layout = R.id.advert_community_layout;
        public static final int advert_img = R.id.advert_img;
        public static final int advert_time = R.id.advert_time;
        public static final int advert_view = R.id.advert_view;
        public static final int backgroud = R.id.backgroud;
        public static final int biv_send = R.id.biv_send;
        public static final int btn_close = R.id.btn_close;
        public static final int btn_go = R.id.btn_go;
        public static final int btn_know = R.id.btn_know;
        public static final int btn_open = R.id.btn_open;
        public static final int btn_turn = R.id.btn_turn;
        public static final int btn_use = R.id.btn_use;
        public static final int cancel = R.id.cancel;
        public static final int card_contact = R.id.card_contact;
        public static final int card_contact_name = R.id.card_contact_name;
        public static final int card_line = R.id.card_line;
        public static final int chat_item_chatTime = R.id.chat_item_chatTime;
        public static final int chat_item_content = R.id.chat_item_content;
        public static final int chat_item_head = R.id.chat_item_head;
        public static final int chat_item_status = R.id.chat_item_status;
        public static final int close_advert_pop = R.id.close_advert_pop;
        public static final int color_menu_five = R.id.color_menu_five;
        public static final int color_menu_five_image = R.id.color_menu_five_image;
        public static final int color_menu_four = R.id.color_menu_four;
        public static final int color_menu_four_desc = R.id.color_menu_four_desc;
        public static final int color_menu_four_image = R.id.color_menu_four_image;
        public static final int color_menu_four_name = R.id.color_menu_four_name;
        public static final int color_menu_one = R.id.color_menu_one;
        public static final int color_menu_one_desc = R.id.color_menu_one_desc;
        public static final int color_menu_one_image = R.id.color_menu_one_image;
        public static final int color_menu_one_name = R.id.color_menu_one_name;
        public static final int color_menu_three = R.id.color_menu_three;
        public static final int color_menu_three_desc = R.id.color_menu_three_desc;
        public static final int color_menu_three_image = R.id.color_menu_three_image;
        public static final int color_menu_three_name = R.id.color_menu_three_name;
        public static final int color_menu_two = R.id.color_menu_two;
        public static final int color_menu_two_desc = R.id.color_menu_two_desc;
        public static final int color_menu_two_image = R.id.color_menu_two_image;
        public static final int color_menu_two_name = R.id.color_menu_two_name;
        public static final int community_name = R.id.community_name;
        public static final int content = R.id.content;
        public static final int content_name = R.id.content_name;
        public static final int def_img = R.id.def_img;
        public static final int default_page = R.id.default_page;
        public static final int dialog_content04 = R.id.dialog_content04;
        public static final int dialog_lbtn = R.id.dialog_lbtn;
        public static final int dialog_rbtn = R.id.dialog_rbtn;
        public static final int header_icon_max = R.id.header_icon_max;
        public static final int horizontal_menu_layout = R.id.horizontal_menu_layout;
        public static final int icon = R.id.icon;
        public static final int image = R.id.image;
        public static final int indicator = R.id.indicator;
        public static final int indicatorImageView = R.id.indicatorImageView;
        public static final int indicatorImageView_normal = R.id.indicatorImageView_normal;
        public static final int indicatorTextView = R.id.indicatorTextView;
        public static final int integral_info = R.id.integral_info;
        public static final int integral_layout = R.id.integral_layout;
        public static final int iv_bg = R.id.iv_bg;
        public static final int iv_icon = R.id.iv_icon;
        public static final int iv_red_point = R.id.iv_red_point;
        public static final int iv_user_icon = R.id.iv_user_icon;
        public static final int layout_no_prize = R.id.layout_no_prize;
        public static final int layout_open = R.id.layout_open;
        public static final int layout_send = R.id.layout_send;
        public static final int layout_show = R.id.layout_show;
        public static final int load_more_load_end_view = R.id.load_more_load_end_view;
        public static final int load_more_load_fail_view = R.id.load_more_load_fail_view;
        public static final int load_more_loading_view = R.id.load_more_loading_view;
        public static final int lottery_name = R.id.lottery_name;
        public static final int lottery_type = R.id.lottery_type;
        public static final int menu_desc = R.id.menu_desc;
        public static final int menu_icon = R.id.menu_icon;
        public static final int name = R.id.name;
        public static final int name_layout = R.id.name_layout;
        public static final int notice_content = R.id.notice_content;
        public static final int notice_header_view = R.id.notice_header_view;
        public static final int notice_lay = R.id.notice_lay;
        public static final int notice_ll = R.id.notice_ll;
        public static final int notice_ll2 = R.id.notice_ll2;
        public static final int notice_text = R.id.notice_text;
        public static final int notice_time = R.id.notice_time;
        public static final int notice_title = R.id.notice_title;
        public static final int notice_tv = R.id.notice_tv;
        public static final int notice_tv2 = R.id.notice_tv2;
        public static final int notice_tv_time = R.id.notice_tv_time;
        public static final int notice_tv_time2 = R.id.notice_tv_time2;
        public static final int notice_urgent_img = R.id.notice_urgent_img;
        public static final int one_row_one_view = R.id.one_row_one_view;
        public static final int owner_community_name = R.id.owner_community_name;
        public static final int owner_icon = R.id.owner_icon;
        public static final int owner_level = R.id.owner_level;
        public static final int owner_name = R.id.owner_name;
        public static final int owner_status = R.id.owner_status;
        public static final int pager = R.id.pager;
        public static final int pop_layout = R.id.pop_layout;
        public static final int price = R.id.price;
        public static final int red_packet_title = R.id.red_packet_title;
        public static final int red_point = R.id.red_point;
        public static final int right_action = R.id.right_action;
        public static final int round_rect_img = R.id.round_rect_img;
        public static final int round_rect_indicator = R.id.round_rect_indicator;
        public static final int row_three_desc = R.id.row_three_desc;
        public static final int row_two_pic_desc = R.id.row_two_pic_desc;
        public static final int row_two_pic_title = R.id.row_two_pic_title;
        public static final int service_title_tv = R.id.service_title_tv;
        public static final int share_first_view = R.id.share_first_view;
        public static final int share_list = R.id.share_list;
        public static final int share_second_list = R.id.share_second_list;
        public static final int share_second_view = R.id.share_second_view;
        public static final int show_advert_default_id = R.id.show_advert_default_id;
        public static final int title = R.id.title;
        public static final int title_lot = R.id.title_lot;
        public static final int topic_content = R.id.topic_content;
        public static final int topic_image = R.id.topic_image;
        public static final int topic_title = R.id.topic_title;
        public static final int tv_money = R.id.tv_money;
        public static final int tv_ticket = R.id.tv_ticket;
        public static final int tv_tip_active = R.id.tv_tip_active;
        public static final int tv_tip_black = R.id.tv_tip_black;
        public static final int tv_tip_red = R.id.tv_tip_red;
        public static final int tv_yuan = R.id.tv_yuan;
        public static final int two_d_code = R.id.two_d_code;
        public static final int user_info = R.id.user_info;
    }

    public static final class Layout2 {
        public static final int common_page_with_lv = R.layout.common_page_with_lv;
        public static final int adver_view = R.layout.adver_view;
        public static final int advert = R.layout.advert;
        public static final int advert_full_screen = R.layout.advert_full_screen;
        public static final int advert_half_screen = R.layout.advert_half_screen;
        public static final int business_service_item_left = R.layout.business_service_item_left;
        public static final int business_service_item_right = R.layout.business_service_item_right;
        public static final int color_block_menu_view_sywy = R.layout.color_block_menu_view_sywy;
        public static final int content_spread_dialog = R.layout.content_spread_dialog;
        public static final int higt_quality_recommendation_layout = R.layout.higt_quality_recommendation_layout;
        public static final int higt_quality_recommendation_view = R.layout.higt_quality_recommendation_view;
        public static final int im_message_friend_item = R.layout.im_message_friend_item;
        public static final int im_message_mine_item = R.layout.im_message_mine_item;
        public static final int im_message_notic_item = R.layout.im_message_notic_item;
        public static final int layout_load_more = R.layout.layout_load_more;
        public static final int one_row_horizontal_item = R.layout.one_row_horizontal_item;
        public static final int one_row_horizontal_view = R.layout.one_row_horizontal_view;
        public static final int one_row_one_view = R.layout.one_row_one_view;
        public static final int open_red_packet_dialog = R.layout.open_red_packet_dialog;
        public static final int owner_header_view = R.layout.owner_header_view;
        public static final int owner_header_view_bch = R.layout.owner_header_view_bch;
        public static final int privacy_policy_dialog = R.layout.privacy_policy_dialog;
        public static final int property_notice_view = R.layout.property_notice_view;
        public static final int property_notice_view_bch = R.layout.property_notice_view_bch;
        public static final int property_notice_view_item = R.layout.property_notice_view_item;
        public static final int property_notice_view_item_bch = R.layout.property_notice_view_item_bch;
        public static final int property_notice_view_v2 = R.layout.property_notice_view_v2;
        public static final int property_notice_view_v3 = R.layout.property_notice_view_v3;
        public static final int row_four_service = R.layout.row_four_service;
        public static final int row_one_menu = R.layout.row_one_menu;
        public static final int row_three_service = R.layout.row_three_service;
        public static final int row_two_service = R.layout.row_two_service;
        public static final int scratch_tickets_dialog = R.layout.scratch_tickets_dialog;
        public static final int share_layout_ugc_help_picture = R.layout.share_layout_ugc_help_picture;
        public static final int share_layout_ugc_protal = R.layout.share_layout_ugc_protal;
        public static final int share_layout_ugc_protal_picture = R.layout.share_layout_ugc_protal_picture;
        public static final int share_popupwindow = R.layout.share_popupwindow;
        public static final int share_popupwindow_center = R.layout.share_popupwindow_center;
        public static final int tab_view_big = R.layout.tab_view_big;
        public static final int tab_view_big_pic = R.layout.tab_view_big_pic;
        public static final int tab_view_normal = R.layout.tab_view_normal;
        public static final int title_service_view = R.layout.title_service_view;
        public static final int toolbar_bigtitle = R.layout.toolbar_bigtitle;
        public static final int toolbar_left_community_right_checkin = R.layout.toolbar_left_community_right_checkin;
        public static final int toolbar_left_icon_right_action = R.layout.toolbar_left_icon_right_action;
        public static final int toolbar_left_icon_title_right_action = R.layout.toolbar_left_icon_title_right_action;
        public static final int widget_left_big_right_2_small = R.layout.widget_left_big_right_2_small;
    }

    public static final class StringRes {
        public static final int userlist_title = R.string.userlist_title;
        public static final int active_turn = R.string.active_turn;
        public static final int call_manager = R.string.call_manager;
        public static final int cancel = R.string.cancel;
        public static final int cannot_use_function = R.string.cannot_use_function;
        public static final int community_not_sign_tips = R.string.community_not_sign_tips;
        public static final int disclaimer_str = R.string.disclaimer_str;
        public static final int help_card_contact = R.string.help_card_contact;
        public static final int help_card_name = R.string.help_card_name;
        public static final int im_no_more = R.string.im_no_more;
        public static final int loading = R.string.loading;
        public static final int no_visit_access = R.string.no_visit_access;
        public static final int ok = R.string.ok;
        public static final int order = R.string.order;
        public static final int privacy_dialog_content04 = R.string.privacy_dialog_content04;
        public static final int privacy_disagree_tips = R.string.privacy_disagree_tips;
        public static final int privacy_title = R.string.privacy_title;
        public static final int property_notice_str = R.string.property_notice_str;
        public static final int purview_tips = R.string.purview_tips;
        public static final int sign_in_lottery = R.string.sign_in_lottery;
        public static final int topic_share_img_title = R.string.topic_share_img_title;
        public static final int win_prize = R.string.win_prize;
    }

    public static final class Strings {
        public static final int app_name = R.string.app_name;
        public static final int delete = R.string.delete;
        public static final int edit = R.string.edit;
        public static final int share_to_pyq = R.string.share_to_pyq;
        public static final int share_to_qq = R.string.share_to_qq;
        public static final int share_to_sellout = R.string.share_to_sellout;
        public static final int share_to_shelves = R.string.share_to_shelves;
        public static final int share_to_sms = R.string.share_to_sms;
        public static final int share_to_wx = R.string.share_to_wx;
        public static final int ugc_list_title = R.string.ugc_list_title;
        public static final int ugc_list_uninterested = R.string.ugc_list_uninterested;
        public static final int ugc_report = R.string.ugc_report;
        public static final int wx_id_null = R.string.wx_id_null;
    }

    public static final class Style {
        public static final int BottomToTopAnim = R.style.BottomToTopAnim;
        public static final int CustomDialog = R.style.CustomDialog;
        public static final int Txt_1_R_22 = R.style.Txt_1_R_22;
        public static final int Txt_1_R_26 = R.style.Txt_1_R_26;
        public static final int customDialog = R.style.customDialog;
    }
}
