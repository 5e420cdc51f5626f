/*
 * Gathers the hardware screens' resource ids under one class, with each constant holding the int
 * that R gives the resource of the same kind and name. The nested classes mirror R's own kinds
 * (anim, color, dimen, drawable, id, layout, string, style), so a reference reads
 * CapacityHardwareIds.layout.door_item where it would read R.layout.door_item. There is no logic
 * or state, and a resource renamed or removed in R stops this file from compiling.
 */
package com.welvaza.capacityhardware;

/**
 * Resource ids of the hardware screens, by kind: each field is the R value of the same name.
 */
public final class CapacityHardwareIds {

    /**
     * Animation resource ids; AnimationUtils.loadAnimation turns one into an Animation that can
     * then be started on a view.
     */
    public static final class anim {
        public static final int button_rotate_display = R.anim.button_rotate_display;
        public static final int button_rotate_hide = R.anim.button_rotate_hide;
        public static final int v_slide_out_to_bottom = R.anim.v_slide_out_to_bottom;
    }

    /**
     * The int is the color's id, not a color value; resolve it with ContextCompat.getColor or
     * Resources.getColor before painting with it.
     */
    public static final class color {
        public static final int bar_color = R.color.bar_color;
    }

    /**
     * The int is the dimension's id, not a size; getDimensionPixelSize turns it into pixels for
     * the current screen density.
     */
    public static final class dimen {
        public static final int x20 = R.dimen.x20;
    }

    /**
     * Drawable resource ids, for setImageResource or ContextCompat.getDrawable.
     */
    public static final class drawable {
        public static final int icon_bluetooth_lift = R.drawable.icon_bluetooth_lift;
        public static final int icon_qrcode_lift = R.drawable.icon_qrcode_lift;
    }

    /**
     * View ids for findViewById, which returns null when the id is not in the view tree searched.
     * Some names repeat in other kinds here: setting is also in string, and
     * elevator_group_gridview is also in layout. Those are separate resources with separate ints,
     * so the enclosing class of a reference decides which one is meant.
     */
    public static final class id {
        public static final int LButton = R.id.LButton;
        public static final int alarm = R.id.alarm;
        public static final int alert_dialog_bottom = R.id.alert_dialog_bottom;
        public static final int alert_list_content = R.id.alert_list_content;
        public static final int alert_list_title = R.id.alert_list_title;
        public static final int btn_close = R.id.btn_close;
        public static final int common_doors_grid_view = R.id.common_doors_grid_view;
        public static final int door_list = R.id.door_list;
        public static final int doorlist_guide = R.id.doorlist_guide;
        public static final int elevator_group_gridview = R.id.elevator_group_gridview;
        public static final int elevator_item_icon = R.id.elevator_item_icon;
        public static final int elevator_item_name_text = R.id.elevator_item_name_text;
        public static final int elevator_list_ll = R.id.elevator_list_ll;
        public static final int entire_doors_grid_view = R.id.entire_doors_grid_view;
        public static final int image_container = R.id.image_container;
        public static final int invite_share = R.id.invite_share;
        public static final int new_common_door_check_all = R.id.new_common_door_check_all;
        public static final int new_common_door_close = R.id.new_common_door_close;
        public static final int new_common_door_gridview = R.id.new_common_door_gridview;
        public static final int refresh_empty = R.id.refresh_empty;
        public static final int setting = R.id.setting;
        public static final int strategy = R.id.strategy;
        public static final int text_item_content = R.id.text_item_content;
        public static final int unit_title_text = R.id.unit_title_text;
    }

    /**
     * Layout resource ids to pass to setContentView or LayoutInflater.inflate.
     */
    public static final class layout {
        public static final int alert_listview_dialog = R.layout.alert_listview_dialog;
        public static final int door_item = R.layout.door_item;
        public static final int door_setting_activity = R.layout.door_setting_activity;
        public static final int elevator_control_activity = R.layout.elevator_control_activity;
        public static final int elevator_control_gridview_item = R.layout.elevator_control_gridview_item;
        public static final int elevator_group_gridview = R.layout.elevator_group_gridview;
        public static final int hardware_new_common_door_item = R.layout.hardware_new_common_door_item;
        public static final int hardware_new_common_door_layout = R.layout.hardware_new_common_door_layout;
        public static final int open_door_list_activity = R.layout.open_door_list_activity;
        public static final int open_door_list_item = R.layout.open_door_list_item;
        public static final int open_door_setting_act = R.layout.open_door_setting_act;
        public static final int text_black_item_center = R.layout.text_black_item_center;
    }

    /**
     * String resource ids; getString turns one into text in the device's current locale.
     */
    public static final class string {
        public static final int call_elevator_success = R.string.call_elevator_success;
        public static final int doorlist_guide_new = R.string.doorlist_guide_new;
        public static final int elevator_control = R.string.elevator_control;
        public static final int hardware_is_max_six_common_door = R.string.hardware_is_max_six_common_door;
        public static final int net_is_error_new = R.string.net_is_error_new;
        public static final int open_door_list_empty_tips = R.string.open_door_list_empty_tips;
        public static final int select_correct_elevator = R.string.select_correct_elevator;
        public static final int set_common_door = R.string.set_common_door;
        public static final int setting = R.string.setting;
    }

    /**
     * Style ids, such as a theme passed to a Dialog constructor.
     */
    public static final class style {
        public static final int CustomDialog = R.style.CustomDialog;
    }
}
