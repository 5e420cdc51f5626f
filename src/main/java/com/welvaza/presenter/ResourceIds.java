/*
 * Gathers resource ids into one holder, split by kind into nested classes for strings, drawables,
 * view ids, animations, dimensions and colours. Every field is a public static final int copied
 * from the field of the same name in the matching nested class of R. R is not imported, so the
 * name resolves to R in this same package, com.welvaza.presenter. Code that reads ids from here
 * depends on R only through this file, and a resource dropped from R stops this file from
 * compiling rather than failing at run time.
 */
package com.welvaza.presenter;

/**
 * Resource ids used by the presenters, by kind: each field is the R value of the same name.
 */
public final class ResourceIds {

    /**
     * String ids. Each value is an int handle, not the text, so a caller needs a lookup step
     * before showing it. Field order carries no meaning, so a new id can go anywhere in the block
     * as long as its name matches an R.string field.
     */
    public static final class StringIds {
        /**
         * The field name mirrors the R field it copies. Renaming the resource means changing this
         * line and every use of the field; a rename on one side only breaks the build.
         */
        public static final int praise_fail = R.string.praise_fail;
        public static final int cancel_fail = R.string.cancel_fail;
        public static final int order_sign_success = R.string.order_sign_success;
        public static final int order_signature_tip = R.string.order_signature_tip;
        public static final int sign = R.string.sign;
        public static final int bill_no_house_tips = R.string.bill_no_house_tips;
        public static final int act_ending = R.string.act_ending;
        public static final int act_line_success = R.string.act_line_success;
        public static final int act_not_begin = R.string.act_not_begin;
        public static final int actdetail_resulttip_fail = R.string.actdetail_resulttip_fail;
        public static final int add_tips_short = R.string.add_tips_short;
        public static final int choose_address = R.string.choose_address;
        public static final int copy_success = R.string.copy_success;
        public static final int creating = R.string.creating;
        public static final int input_address_phone_tip = R.string.input_address_phone_tip;
        public static final int input_address_tip = R.string.input_address_tip;
        public static final int input_address_user_tip = R.string.input_address_user_tip;
        public static final int input_num_tip = R.string.input_num_tip;
        public static final int input_tip = R.string.input_tip;
        /**
         * A field named loading is also declared in com.welvaza.res.AppResources and
         * com.welvaza.resources.AppResources. Those copy it from other R classes, so nothing in
         * this code ties the three ints to each other.
         */
        public static final int loading = R.string.loading;
        public static final int lottery_num_over_tip = R.string.lottery_num_over_tip;
        public static final int no_more_data = R.string.no_more_data;
        public static final int please_input_phone_num = R.string.please_input_phone_num;
        public static final int please_input_quiz_content = R.string.please_input_quiz_content;
        public static final int praise_num = R.string.praise_num;
        public static final int space_1 = R.string.space_1;
        public static final int task_end_time_tips = R.string.task_end_time_tips;
        public static final int virtual_num_tip = R.string.virtual_num_tip;
        public static final int winning_get_details_failed = R.string.winning_get_details_failed;
        public static final int bill_pay_success = R.string.bill_pay_success;
        public static final int bill_pay_success_record = R.string.bill_pay_success_record;
        public static final int cannot_del_this_community = R.string.cannot_del_this_community;
        public static final int changing_comm = R.string.changing_comm;
        /**
         * go_setting, not_now, request_locat_service_content and request_locat_service_title are
         * also copied into com.welvaza.resource.AppResources and
         * com.welvaza.resources.AppResources, from com.welvaza.business.R rather than from this
         * package's R.
         */
        public static final int go_setting = R.string.go_setting;
        public static final int house_hold_type_no_data_tips = R.string.house_hold_type_no_data_tips;
        public static final int hs_pay_fail = R.string.hs_pay_fail;
        public static final int input_community_name = R.string.input_community_name;
        public static final int manual_review_success = R.string.manual_review_success;
        public static final int member_delete_success = R.string.member_delete_success;
        public static final int net_error_str = R.string.net_error_str;
        public static final int no_household_type = R.string.no_household_type;
        public static final int not_now = R.string.not_now;
        public static final int order_wx_pay_success = R.string.order_wx_pay_success;
        public static final int owner_had_authed = R.string.owner_had_authed;
        public static final int password_init_tips01 = R.string.password_init_tips01;
        public static final int password_init_tips02 = R.string.password_init_tips02;
        public static final int please_wait = R.string.please_wait;
        public static final int request_locat_service_content = R.string.request_locat_service_content;
        public static final int request_locat_service_title = R.string.request_locat_service_title;
        public static final int sended_code = R.string.sended_code;
        public static final int submit_image_fail = R.string.submit_image_fail;
        public static final int topic_img_tip = R.string.topic_img_tip;
        public static final int verify_fail_no_custinfo = R.string.verify_fail_no_custinfo;
        public static final int verify_success = R.string.verify_success;
        public static final int verifying = R.string.verifying;
        public static final int version_lastest = R.string.version_lastest;
        public static final int door_permission_denied = R.string.door_permission_denied;
        public static final int calling_elevator = R.string.calling_elevator;
        public static final int un_support_door_type = R.string.un_support_door_type;
        public static final int open_door_tips = R.string.open_door_tips;
        public static final int bluetooth_error_dialog_title = R.string.bluetooth_error_dialog_title;
        public static final int blue_error_dialog_tips = R.string.blue_error_dialog_tips;
        public static final int open_door_success = R.string.open_door_success;
        public static final int open_door_error_dialog_title = R.string.open_door_error_dialog_title;
        public static final int open_door_error_dialog_tips2 = R.string.open_door_error_dialog_tips2;
        public static final int open_error_click_again = R.string.open_error_click_again;
        public static final int open_door_error_dialog_tips = R.string.open_door_error_dialog_tips;
        public static final int net_is_error = R.string.net_is_error;
        public static final int blue_is_close_tips_title = R.string.blue_is_close_tips_title;
        public static final int blue_is_close_tips_content = R.string.blue_is_close_tips_content;
        public static final int app_name = R.string.app_name;
        public static final int fine = R.string.fine;
    }

    /**
     * Drawable ids copied from R.drawable. The seven icon_release_ fields sit together, but
     * nothing in this class groups them beyond their order.
     */
    public static final class DrawableIds {
        public static final int icon_release_canyuhuati = R.drawable.icon_release_canyuhuati;
        public static final int icon_release_ershou = R.drawable.icon_release_ershou;
        public static final int icon_release_huzhu = R.drawable.icon_release_huzhu;
        public static final int icon_release_liaotian = R.drawable.icon_release_liaotian;
        public static final int icon_release_xiaoshengyi = R.drawable.icon_release_xiaoshengyi;
        public static final int icon_release_zengsong = R.drawable.icon_release_zengsong;
        public static final int icon_release_zujie = R.drawable.icon_release_zujie;
        public static final int icon_zan = R.drawable.icon_zan;
        public static final int img_invite_default_banner = R.drawable.img_invite_default_banner;
        public static final int icon_toast_fail = R.drawable.icon_toast_fail;
        public static final int icon_toast_success = R.drawable.icon_toast_success;
    }

    /**
     * View ids. Unlike its siblings, which take an Ids suffix, this holder keeps R's lower-case
     * kind name, so callers write ResourceIds.id.refresh_empty.
     */
    public static final class id {
        /**
         * com.welvaza.res.AppResources.id and com.welvaza.resources.AppResources.id each declare a
         * field with this name, read from their own R classes.
         */
        public static final int refresh_empty = R.id.refresh_empty;
    }

    /**
     * Animation, dimension and colour ids follow, each kind in its own small holder named like
     * StringIds.
     */
    public static final class AnimIds {
        public static final int slide_in_from_bottom = R.anim.slide_in_from_bottom;
    }

    /**
     * The x26 and x30 names are taken as they stand from R.dimen; the sizes behind them are
     * defined in the dimension resources, not in this file.
     */
    public static final class DimenIds {
        public static final int x26 = R.dimen.x26;
        public static final int x30 = R.dimen.x30;
    }

    /**
     * A colour that code needs and that is missing here has to exist in R.color and be added as a
     * field of this class.
     */
    public static final class ColorIds {
        public static final int invitation_text = R.color.invitation_text;
    }
}
