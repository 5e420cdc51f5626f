/*
 * Gathers resource ids into nested holder classes grouped by resource kind: animations, colours,
 * dimensions, drawables, view ids, layouts and strings. Every field is a public static final int
 * with no behaviour around it, and neither the outer class nor the nested ones are ever
 * instantiated here. Each field reads the entry of its own name, so a resource that is renamed or
 * removed makes this file fail to compile until the field is changed to match.
 */
package com.welvaza.communitybaseservices;

/**
 * Resource ids used by the services screens, by kind: each field is the R value of the same name.
 */
public final class AppResources {

    public static final class AnimRes {
        public static final int slide_in_from_right = R.anim.slide_in_from_right;
        public static final int slide_out_to_bottom = R.anim.slide_out_to_bottom;
    }

    /**
     * These are colour resource ids, not colour values, and must be resolved through Resources or
     * ContextCompat before painting with them.
     */
    public static final class ColorRes {
        public static final int color_theme = R.color.color_theme;
        public static final int gray1 = R.color.gray1;
        public static final int theme = R.color.theme;
        public static final int transparent = R.color.transparent;
    }

    /**
     * Dimension resource ids; the pixel size has to be read through Resources, for example with
     * getDimensionPixelSize.
     */
    public static final class DimenRes {
        public static final int x14 = R.dimen.x14;
        public static final int x4 = R.dimen.x4;
    }

    /**
     * Drawable resource ids, for use with methods such as setImageResource or
     * setBackgroundResource.
     */
    public static final class DrawableRes {
        public static final int bg_title = R.drawable.bg_title;
        public static final int headportrait_default_160x160 = R.drawable.headportrait_default_160x160;
        public static final int line = R.drawable.line;
    }

    /**
     * View ids for findViewById on inflated layouts. Several come in sets numbered 1 to 3:
     * employee, emp_name, emp_job, emp_praise_num and the mep_headerview_c ids, plus an unnumbered
     * emp_name, emp_job, emp_praise_num and mep_headerview_c alongside each set.
     */
    public static final class IdRes {
        public static final int LButton = R.id.LButton;
        public static final int RButton = R.id.RButton;
        public static final int activity_name = R.id.activity_name;
        public static final int appraising_activity_list = R.id.appraising_activity_list;
        public static final int appraising_activity_title = R.id.appraising_activity_title;
        public static final int car_number = R.id.car_number;
        public static final int checked = R.id.checked;
        public static final int click_look = R.id.click_look;
        public static final int content = R.id.content;
        public static final int create = R.id.create;
        public static final int door = R.id.door;
        public static final int emp_headerview_c = R.id.emp_headerview_c;
        public static final int emp_job = R.id.emp_job;
        public static final int emp_job1 = R.id.emp_job1;
        public static final int emp_job2 = R.id.emp_job2;
        public static final int emp_job3 = R.id.emp_job3;
        public static final int emp_name = R.id.emp_name;
        public static final int emp_name1 = R.id.emp_name1;
        public static final int emp_name2 = R.id.emp_name2;
        public static final int emp_name3 = R.id.emp_name3;
        public static final int emp_praise_num = R.id.emp_praise_num;
        public static final int emp_praise_num1 = R.id.emp_praise_num1;
        public static final int emp_praise_num2 = R.id.emp_praise_num2;
        public static final int emp_praise_num3 = R.id.emp_praise_num3;
        public static final int emp_prize_desc = R.id.emp_prize_desc;
        public static final int emp_prize_name = R.id.emp_prize_name;
        public static final int emp_prize_name_bot = R.id.emp_prize_name_bot;
        public static final int employee1 = R.id.employee1;
        public static final int employee2 = R.id.employee2;
        public static final int employee3 = R.id.employee3;
        public static final int employee_list = R.id.employee_list;
        public static final int empty_layout = R.id.empty_layout;
        public static final int ext1_name1 = R.id.ext1_name1;
        public static final int ext1_val1 = R.id.ext1_val1;
        public static final int ext2_line1 = R.id.ext2_line1;
        public static final int ext2_name1 = R.id.ext2_name1;
        public static final int ext2_name2 = R.id.ext2_name2;
        public static final int ext2_val1 = R.id.ext2_val1;
        public static final int ext2_val2 = R.id.ext2_val2;
        public static final int ext_name1 = R.id.ext_name1;
        public static final int ext_name2 = R.id.ext_name2;
        public static final int ext_name3 = R.id.ext_name3;
        public static final int ext_one = R.id.ext_one;
        public static final int ext_three = R.id.ext_three;
        public static final int ext_two = R.id.ext_two;
        public static final int ext_val1 = R.id.ext_val1;
        public static final int ext_val2 = R.id.ext_val2;
        public static final int ext_val3 = R.id.ext_val3;
        public static final int first_tag = R.id.first_tag;
        public static final int head_line = R.id.head_line;
        public static final int history_date = R.id.history_date;
        public static final int history_name = R.id.history_name;
        public static final int list = R.id.list;
        public static final int listview = R.id.listview;
        public static final int mep_headerview1_c = R.id.mep_headerview1_c;
        public static final int mep_headerview2_c = R.id.mep_headerview2_c;
        public static final int mep_headerview3_c = R.id.mep_headerview3_c;
        public static final int mep_headerview_c = R.id.mep_headerview_c;
        public static final int name = R.id.name;
        public static final int num = R.id.num;
        public static final int prize_btn = R.id.prize_btn;
        public static final int refresh_empty = R.id.refresh_empty;
        public static final int room_number = R.id.room_number;
        public static final int second_tag = R.id.second_tag;
        public static final int tel = R.id.tel;
        public static final int time = R.id.time;
    }

    /**
     * Layout resource ids, to pass to an inflater or to setContentView.
     */
    public static final class LayoutRes {
        public static final int act_goodpraise = R.layout.act_goodpraise;
        public static final int activity_one_item = R.layout.activity_one_item;
        public static final int appraising_activity_item = R.layout.appraising_activity_item;
        public static final int appraising_list_activity = R.layout.appraising_list_activity;
        public static final int appraising_list_footer = R.layout.appraising_list_footer;
        public static final int appraising_one_activity_header = R.layout.appraising_one_activity_header;
        public static final int appraising_one_activity_item_1 = R.layout.appraising_one_activity_item_1;
        public static final int common_page_with_lv = R.layout.common_page_with_lv;
        public static final int employee_detail_item = R.layout.employee_detail_item;
        public static final int house_chose_item = R.layout.house_chose_item;
        public static final int item_goodpraise = R.layout.item_goodpraise;
        public static final int visitor_access = R.layout.visitor_access;
    }

    /**
     * String resource ids; resolve them with getString, or pass them to setters that take a string
     * resource id, such as TextView.setText(int).
     */
    public static final class StringRes {
        public static final int appraising_activity = R.string.appraising_activity;
        public static final int bill_no_house = R.string.bill_no_house;
        public static final int bill_no_house_tips = R.string.bill_no_house_tips;
        public static final int choose_room_number_new = R.string.choose_room_number_new;
        public static final int input_num_tip = R.string.input_num_tip;
        public static final int loading = R.string.loading;
        public static final int visitor_door = R.string.visitor_door;
        public static final int visitor_history = R.string.visitor_history;
        public static final int visitor_history_name = R.string.visitor_history_name;
        public static final int visitor_history_time = R.string.visitor_history_time;
        public static final int visitor_name_input = R.string.visitor_name_input;
        public static final int visitor_tel_input = R.string.visitor_tel_input;
        public static final int visitor_title = R.string.visitor_title;
    }
}
