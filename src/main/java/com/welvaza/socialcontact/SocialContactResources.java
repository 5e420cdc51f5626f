/*
 * Copies resource ids of com.welvaza.socialcontact.R into nested classes named after R's own
 * kinds; that is the R the unqualified name resolves to, since the file imports none. A reference
 * then reads SocialContactResources.id.title where it would read R.id.title. Each field is the int
 * of R's field with the same name, and nothing here is computed, cached or changed at run time.
 * Several names also appear in AppResources, such as color_theme, x20, LButton and loading. That
 * class reads com.welvaza.service.R, so equal names there need not carry equal values. Renaming or
 * removing a resource breaks the matching line at compile time.
 */
package com.welvaza.socialcontact;

/**
 * Resource ids of the neighbourhood feed screens, under the names their code uses.
 */
public final class SocialContactResources {

    /**
     * The class holds only nested constant classes, and this private constructor keeps it from
     * being instantiated.
     */
    private SocialContactResources() {
    }

    /**
     * Animation ids; like every nested class here, it is static and final, and initializing it
     * does not initialize any of the others.
     */
    public static final class anim {
        public static final int push_right_in = R.anim.push_right_in;
        public static final int push_right_out = R.anim.push_right_out;
    }

    /**
     * Color ids; these are ids, not color values, so they must be resolved through Resources or
     * ContextCompat before being passed to setters such as setTextColor that expect a color value.
     */
    public static final class color {
        public static final int color_theme = R.color.color_theme;
        public static final int divider_color_l = R.color.divider_color_l;
        public static final int gray1 = R.color.gray1;
        public static final int transparent = R.color.transparent;
    }

    /**
     * Dimension ids, ordered by characters rather than numerically: x10, x12 and x130 precede x20,
     * and x76 comes before x8, x80, x82, x88 and x92.
     */
    public static final class dimen {
        public static final int x1 = R.dimen.x1;
        public static final int x10 = R.dimen.x10;
        public static final int x12 = R.dimen.x12;
        public static final int x130 = R.dimen.x130;
        public static final int x20 = R.dimen.x20;
        public static final int x28 = R.dimen.x28;
        public static final int x30 = R.dimen.x30;
        public static final int x32 = R.dimen.x32;
        public static final int x36 = R.dimen.x36;
        public static final int x40 = R.dimen.x40;
        public static final int x422 = R.dimen.x422;
        public static final int x488 = R.dimen.x488;
        public static final int x76 = R.dimen.x76;
        public static final int x8 = R.dimen.x8;
        public static final int x80 = R.dimen.x80;
        public static final int x82 = R.dimen.x82;
        public static final int x88 = R.dimen.x88;
        public static final int x92 = R.dimen.x92;
    }

    /**
     * Drawable ids, ordered by name; an id here is the kind of value setImageResource or
     * setBackgroundResource takes.
     */
    public static final class drawable {
        public static final int btn_back = R.drawable.btn_back;
        public static final int btn_bottom_zan = R.drawable.btn_bottom_zan;
        public static final int btn_huati_zan_gray_pre = R.drawable.btn_huati_zan_gray_pre;
        public static final int btn_list_down = R.drawable.btn_list_down;
        public static final int btn_list_up = R.drawable.btn_list_up;
        public static final int btn_list_zan_nor = R.drawable.btn_list_zan_nor;
        public static final int btn_list_zan_pre = R.drawable.btn_list_zan_pre;
        public static final int headportrait_default_80x80 = R.drawable.headportrait_default_80x80;
        public static final int icon_exchange = R.drawable.icon_exchange;
        public static final int icon_more02 = R.drawable.icon_more02;
        public static final int icon_qingliao = R.drawable.icon_qingliao;
        public static final int icon_tushuo = R.drawable.icon_tushuo;
        public static final int pic_default_150x110 = R.drawable.pic_default_150x110;
        public static final int pic_default_170x120 = R.drawable.pic_default_170x120;
        public static final int pic_default_260x390 = R.drawable.pic_default_260x390;
        public static final int pic_default_330x220 = R.drawable.pic_default_330x220;
        public static final int pic_default_690x240 = R.drawable.pic_default_690x240;
        public static final int pic_default_720x360 = R.drawable.pic_default_720x360;
        public static final int pic_default_720x420 = R.drawable.pic_default_720x420;
        public static final int pic_default_nodynamic = R.drawable.pic_default_nodynamic;
        public static final int pic_guanggao = R.drawable.pic_guanggao;
        public static final int pic_tuiguang = R.drawable.pic_tuiguang;
        public static final int pic_yuanchuang = R.drawable.pic_yuanchuang;
        public static final int shape_rectangle_4px_theme_nor = R.drawable.shape_rectangle_4px_theme_nor;
    }

    /**
     * View ids used with findViewById inside an inflated layout; an id that is not present in that
     * layout gives null rather than an error.
     */
    public static final class id {
        /**
         * Uppercase names sort ahead of all lowercase ones, so LButton and RButton lead the list.
         */
        public static final int LButton = R.id.LButton;
        public static final int RButton = R.id.RButton;
        public static final int ad_container = R.id.ad_container;
        public static final int add = R.id.add;
        public static final int advert_desc = R.id.advert_desc;
        public static final int advert_icon = R.id.advert_icon;
        public static final int advert_img = R.id.advert_img;
        public static final int advert_layout = R.id.advert_layout;
        public static final int advert_parent_layout = R.id.advert_parent_layout;
        public static final int advert_time = R.id.advert_time;
        public static final int advert_title = R.id.advert_title;
        public static final int attion_btn = R.id.attion_btn;
        public static final int back_btn = R.id.back_btn;
        public static final int back_share_view = R.id.back_share_view;
        /**
         * The name cancel also appears in AppResources.ViewIds, but there it is read from
         * com.welvaza.service.R.
         */
        public static final int cancel = R.id.cancel;
        public static final int channel_name = R.id.channel_name;
        public static final int chat_btn_tv = R.id.chat_btn_tv;
        public static final int chat_lay = R.id.chat_lay;
        public static final int child_comment_list = R.id.child_comment_list;
        public static final int child_comment_list_item = R.id.child_comment_list_item;
        public static final int class_list_header = R.id.class_list_header;
        public static final int comment_btn = R.id.comment_btn;
        public static final int comment_btn_tv = R.id.comment_btn_tv;
        public static final int comment_lay = R.id.comment_lay;
        public static final int comment_list = R.id.comment_list;
        public static final int comment_total = R.id.comment_total;
        public static final int common_ugc_layout = R.id.common_ugc_layout;
        public static final int community_name = R.id.community_name;
        public static final int content = R.id.content;
        public static final int create_iv_view = R.id.create_iv_view;
        public static final int delete = R.id.delete;
        public static final int empty_img = R.id.empty_img;
        public static final int empty_lay = R.id.empty_lay;
        public static final int empty_layout = R.id.empty_layout;
        public static final int empty_txt = R.id.empty_txt;
        public static final int emptytxt = R.id.emptytxt;
        public static final int idle_content = R.id.idle_content;
        public static final int idle_goods_desc_et = R.id.idle_goods_desc_et;
        public static final int idle_goods_type_tv = R.id.idle_goods_type_tv;
        public static final int idle_pic = R.id.idle_pic;
        public static final int idle_share = R.id.idle_share;
        public static final int idle_title = R.id.idle_title;
        public static final int idle_type = R.id.idle_type;
        public static final int image_topic_content = R.id.image_topic_content;
        public static final int image_topic_lay = R.id.image_topic_lay;
        public static final int image_topic_pic = R.id.image_topic_pic;
        public static final int join_topic = R.id.join_topic;
        public static final int join_user_icon = R.id.join_user_icon;
        public static final int join_user_level = R.id.join_user_level;
        public static final int join_user_name = R.id.join_user_name;
        public static final int join_user_sex = R.id.join_user_sex;
        public static final int join_user_status = R.id.join_user_status;
        public static final int lab_icon = R.id.lab_icon;
        public static final int left_col = R.id.left_col;
        public static final int menu_view = R.id.menu_view;
        public static final int middle_refresh_image = R.id.middle_refresh_image;
        public static final int middle_refresh_text = R.id.middle_refresh_text;
        public static final int neighbor_talks = R.id.neighbor_talks;
        public static final int neighbor_talks_list = R.id.neighbor_talks_list;
        public static final int open_more_comment_tv = R.id.open_more_comment_tv;
        public static final int parise_total = R.id.parise_total;
        public static final int pgc_ad_content_parent = R.id.pgc_ad_content_parent;
        public static final int pgc_ad_divider = R.id.pgc_ad_divider;
        public static final int pgc_content_word = R.id.pgc_content_word;
        public static final int pgc_conver_tag_id = R.id.pgc_conver_tag_id;
        public static final int pgc_conver_viewholder_id = R.id.pgc_conver_viewholder_id;
        public static final int pgc_item_channal_praise_comment_view = R.id.pgc_item_channal_praise_comment_view;
        public static final int pgc_one_big_bottom = R.id.pgc_one_big_bottom;
        public static final int pgc_one_big_content = R.id.pgc_one_big_content;
        public static final int pgc_one_big_iv = R.id.pgc_one_big_iv;
        public static final int pgc_one_big_view = R.id.pgc_one_big_view;
        public static final int pgc_one_small_bottom = R.id.pgc_one_small_bottom;
        public static final int pgc_one_small_content = R.id.pgc_one_small_content;
        public static final int pgc_one_small_iv = R.id.pgc_one_small_iv;
        public static final int pgc_one_small_view = R.id.pgc_one_small_view;
        public static final int pgc_pic_card1 = R.id.pgc_pic_card1;
        public static final int pgc_pic_card2 = R.id.pgc_pic_card2;
        public static final int pgc_pic_card3 = R.id.pgc_pic_card3;
        public static final int pgc_share = R.id.pgc_share;
        public static final int pgc_share_channel = R.id.pgc_share_channel;
        public static final int pgc_share_content = R.id.pgc_share_content;
        public static final int pgc_share_pic = R.id.pgc_share_pic;
        public static final int pgc_share_title = R.id.pgc_share_title;
        public static final int pgc_text_card1 = R.id.pgc_text_card1;
        public static final int pgc_text_card2 = R.id.pgc_text_card2;
        public static final int pgc_text_card3 = R.id.pgc_text_card3;
        public static final int pgc_three_bottom = R.id.pgc_three_bottom;
        public static final int pgc_three_content = R.id.pgc_three_content;
        public static final int pgc_three_one_iv = R.id.pgc_three_one_iv;
        public static final int pgc_three_small_view = R.id.pgc_three_small_view;
        public static final int pgc_three_three_iv = R.id.pgc_three_three_iv;
        public static final int pgc_three_two_iv = R.id.pgc_three_two_iv;
        public static final int pgc_two_col_bottom_1 = R.id.pgc_two_col_bottom_1;
        public static final int pgc_two_col_bottom_2 = R.id.pgc_two_col_bottom_2;
        public static final int pgc_two_col_content_1 = R.id.pgc_two_col_content_1;
        public static final int pgc_two_col_content_2 = R.id.pgc_two_col_content_2;
        public static final int pgc_two_col_iv_1 = R.id.pgc_two_col_iv_1;
        public static final int pgc_two_col_iv_2 = R.id.pgc_two_col_iv_2;
        public static final int pgc_view = R.id.pgc_view;
        public static final int pgc_word_bottom = R.id.pgc_word_bottom;
        public static final int pgc_word_view = R.id.pgc_word_view;
        public static final int praise_btn_tv = R.id.praise_btn_tv;
        public static final int praise_comment = R.id.praise_comment;
        public static final int praise_lay = R.id.praise_lay;
        /**
         * The name price also appears in AppResources.ViewIds, where it is read from the other
         * package's R, so the two fields are not interchangeable.
         */
        public static final int price = R.id.price;
        public static final int push_time = R.id.push_time;
        public static final int release_agree = R.id.release_agree;
        public static final int release_regulations = R.id.release_regulations;
        public static final int rend_view = R.id.rend_view;
        public static final int reply = R.id.reply;
        public static final int right_col = R.id.right_col;
        public static final int sec_hand_view = R.id.sec_hand_view;
        public static final int select_idle_type_view = R.id.select_idle_type_view;
        public static final int select_iv = R.id.select_iv;
        public static final int share_btn = R.id.share_btn;
        public static final int share_rely = R.id.share_rely;
        public static final int show_open_inst = R.id.show_open_inst;
        public static final int show_share_pop = R.id.show_share_pop;
        public static final int text_topic_lay = R.id.text_topic_lay;
        public static final int text_topic_tv = R.id.text_topic_tv;
        public static final int time_tv = R.id.time_tv;
        public static final int title = R.id.title;
        public static final int topic_comment_list = R.id.topic_comment_list;
        public static final int topic_desc = R.id.topic_desc;
        public static final int topic_detail_desc = R.id.topic_detail_desc;
        public static final int topic_detail_img = R.id.topic_detail_img;
        public static final int topic_detail_more = R.id.topic_detail_more;
        public static final int topic_detail_pic = R.id.topic_detail_pic;
        public static final int topic_detail_title = R.id.topic_detail_title;
        public static final int topic_tag = R.id.topic_tag;
        public static final int tv_zan_num = R.id.tv_zan_num;
        public static final int type_view_line = R.id.type_view_line;
        public static final int ugc_comment_lay = R.id.ugc_comment_lay;
        public static final int ugc_comment_list = R.id.ugc_comment_list;
        public static final int ugc_content = R.id.ugc_content;
        public static final int ugc_detail_layout = R.id.ugc_detail_layout;
        public static final int ugc_idle_content = R.id.ugc_idle_content;
        public static final int ugc_idle_img = R.id.ugc_idle_img;
        public static final int ugc_idle_item = R.id.ugc_idle_item;
        public static final int ugc_idle_price = R.id.ugc_idle_price;
        public static final int ugc_idle_title = R.id.ugc_idle_title;
        public static final int ugc_list_view = R.id.ugc_list_view;
        public static final int ugc_normal = R.id.ugc_normal;
        public static final int ugc_pic = R.id.ugc_pic;
        public static final int ugc_recommend_content_text = R.id.ugc_recommend_content_text;
        public static final int ugc_recommend_date = R.id.ugc_recommend_date;
        public static final int ugc_recommend_festival = R.id.ugc_recommend_festival;
        public static final int ugc_recommend_week = R.id.ugc_recommend_week;
        public static final int ugc_recommend_year_mon = R.id.ugc_recommend_year_mon;
        public static final int ugc_topic_item = R.id.ugc_topic_item;
        public static final int user_lay = R.id.user_lay;
    }

    /**
     * Layout ids to inflate with LayoutInflater; a name and its _v2 counterpart, such as
     * ugc_list_item and ugc_list_item_v2, are two separate R fields with separate ids.
     */
    public static final class layout {
        public static final int add_idle = R.layout.add_idle;
        public static final int child_comment_click_popupwindow = R.layout.child_comment_click_popupwindow;
        public static final int layout_ugc = R.layout.layout_ugc;
        public static final int parent_comment_item = R.layout.parent_comment_item;
        public static final int pgc_ad = R.layout.pgc_ad;
        public static final int pgc_load_more = R.layout.pgc_load_more;
        public static final int pgc_one_big_pic_item = R.layout.pgc_one_big_pic_item;
        public static final int pgc_one_big_pic_item_v2 = R.layout.pgc_one_big_pic_item_v2;
        public static final int pgc_one_small_pic_item = R.layout.pgc_one_small_pic_item;
        public static final int pgc_one_small_pic_item_v2 = R.layout.pgc_one_small_pic_item_v2;
        public static final int pgc_pic_card = R.layout.pgc_pic_card;
        public static final int pgc_recomend_one_big_pic = R.layout.pgc_recomend_one_big_pic;
        public static final int pgc_text_card = R.layout.pgc_text_card;
        public static final int pgc_three_small_pic_item = R.layout.pgc_three_small_pic_item;
        public static final int pgc_three_small_pic_item_v2 = R.layout.pgc_three_small_pic_item_v2;
        public static final int pgc_two_col_item = R.layout.pgc_two_col_item;
        public static final int pgc_word_item = R.layout.pgc_word_item;
        public static final int pgc_word_item_v2 = R.layout.pgc_word_item_v2;
        public static final int topic_detail_activity = R.layout.topic_detail_activity;
        public static final int topic_detail_header_view = R.layout.topic_detail_header_view;
        public static final int topic_img_detail_item = R.layout.topic_img_detail_item;
        public static final int topic_text_detail_item = R.layout.topic_text_detail_item;
        public static final int ugc_detail_activity = R.layout.ugc_detail_activity;
        public static final int ugc_detail_header = R.layout.ugc_detail_header;
        public static final int ugc_list_advert_item = R.layout.ugc_list_advert_item;
        public static final int ugc_list_item = R.layout.ugc_list_item;
        public static final int ugc_list_item_v2 = R.layout.ugc_list_item_v2;
        public static final int ugc_recomments_item = R.layout.ugc_recomments_item;
    }

    /**
     * String ids; Context.getString(id) turns one into text in the current locale, and a field
     * here never holds the text itself.
     */
    public static final class string {
        public static final int act_comment_hint = R.string.act_comment_hint;
        public static final int add_idle_title_tips_long = R.string.add_idle_title_tips_long;
        public static final int add_idle_title_tips_short = R.string.add_idle_title_tips_short;
        public static final int add_tips_short = R.string.add_tips_short;
        public static final int cancel_fail = R.string.cancel_fail;
        /**
         * creating, loading and ok also appear in AppResources.StringIds, each copied from its own
         * package's R.
         */
        public static final int creating = R.string.creating;
        public static final int detail = R.string.detail;
        public static final int disclaimer_str = R.string.disclaimer_str;
        public static final int flash_box_community_name = R.string.flash_box_community_name;
        public static final int idle_goods_type_isnull = R.string.idle_goods_type_isnull;
        public static final int idle_type_isnull = R.string.idle_type_isnull;
        public static final int input_tip = R.string.input_tip;
        public static final int loading = R.string.loading;
        public static final int ok = R.string.ok;
        public static final int payment_record_count = R.string.payment_record_count;
        public static final int pgc_channel_name = R.string.pgc_channel_name;
        public static final int pgc_comment_tip = R.string.pgc_comment_tip;
        public static final int pgc_like_tip = R.string.pgc_like_tip;
        public static final int pgc_topic_comment_tip = R.string.pgc_topic_comment_tip;
        public static final int pgc_topic_like_tip = R.string.pgc_topic_like_tip;
        public static final int pictorial_comment_input_hint = R.string.pictorial_comment_input_hint;
        public static final int please_input_comment_content = R.string.please_input_comment_content;
        public static final int please_input_desc = R.string.please_input_desc;
        public static final int please_input_quiz_content = R.string.please_input_quiz_content;
        public static final int please_input_title = R.string.please_input_title;
        public static final int please_update_img = R.string.please_update_img;
        public static final int please_wait = R.string.please_wait;
        public static final int praise = R.string.praise;
        public static final int praise_fail = R.string.praise_fail;
        public static final int praise_num = R.string.praise_num;
        public static final int release = R.string.release;
        public static final int topic_share_title = R.string.topic_share_title;
        public static final int ugc_add_agree = R.string.ugc_add_agree;
        public static final int ugc_share_title = R.string.ugc_share_title;
    }

    /**
     * Style ids for APIs that take a style resource; as everywhere in this class, the names are
     * R's field names unchanged.
     */
    public static final class style {
        public static final int AnimBottom = R.style.AnimBottom;
        public static final int Txt_1_R_26 = R.style.Txt_1_R_26;
    }
}
