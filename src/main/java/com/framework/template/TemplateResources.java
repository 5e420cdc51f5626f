/*
 * Collects the resource ids used by the template package into nested classes by kind. Each field
 * copies the same-named value from R, so template code refers to
 * TemplateResources.DrawableRes.arrow_btn and the like. The values are plain ints without
 * resource-type annotations, so the compiler does not stop an id of one kind being passed where
 * another is expected.
 */
package com.framework.template;

/**
 * com.framework.template 使用的资源 id
 */
public final class TemplateResources {

    /**
     * Ids from R.color, not color values: resolve them through ContextCompat.getColor or
     * Resources. Because each field reads R when this class loads, removing or renaming an entry
     * in R stops this file compiling.
     */
    public static final class ColorRes {
        public static final int blue = R.color.blue;
        public static final int common_line = R.color.common_line;
        public static final int red = R.color.red;
        public static final int theme = R.color.theme;
        public static final int transparent = R.color.transparent;
        public static final int white = R.color.white;
    }

    /**
     * Ids from R.dimen under their own names; getDimensionPixel in BaseTemplateView turns such an
     * id into pixels.
     */
    public static final class DimenRes {
        public static final int x11 = R.dimen.x11;
        public static final int x12 = R.dimen.x12;
        public static final int x120 = R.dimen.x120;
        public static final int x126 = R.dimen.x126;
        public static final int x140 = R.dimen.x140;
        public static final int x150 = R.dimen.x150;
        public static final int x180 = R.dimen.x180;
        public static final int x200 = R.dimen.x200;
        public static final int x22 = R.dimen.x22;
        public static final int x24 = R.dimen.x24;
        public static final int x240 = R.dimen.x240;
        public static final int x30 = R.dimen.x30;
        public static final int x38 = R.dimen.x38;
        public static final int x60 = R.dimen.x60;
        public static final int x8 = R.dimen.x8;
        public static final int x88 = R.dimen.x88;
    }

    /**
     * Ids from R.drawable, usable with ContextCompat.getDrawable or as the drawableRight and
     * drawable arguments of BaseTemplateView's helpers.
     */
    public static final class DrawableRes {
        public static final int arrow_btn = R.drawable.arrow_btn;
        public static final int b1_fill_c19_oval = R.drawable.b1_fill_c19_oval;
        public static final int b5_stroke_c30_oval = R.drawable.b5_stroke_c30_oval;
        public static final int btn_list_phone = R.drawable.btn_list_phone;
        public static final int btn_list_radio_nor = R.drawable.btn_list_radio_nor;
        public static final int btn_list_radio_tp_pre = R.drawable.btn_list_radio_tp_pre;
        public static final int btn_list_scan = R.drawable.btn_list_scan;
        public static final int btn_tab_arrow_blue = R.drawable.btn_tab_arrow_blue;
        public static final int btn_xungeng_abnor = R.drawable.btn_xungeng_abnor;
        public static final int btn_xungeng_nor = R.drawable.btn_xungeng_nor;
        public static final int img_tipbg_o = R.drawable.img_tipbg_o;
        public static final int service_icon_default = R.drawable.service_icon_default;
        public static final int template_radiobutton_selector = R.drawable.template_radiobutton_selector;
        public static final int template_btn_record_selector = R.drawable.template_btn_record_selector;
        public static final int template_record_play = R.drawable.template_record_play;
    }

    /**
     * View ids from R.id, for findViewById or setId on views the template code builds.
     */
    public static final class IdRes {
        public static final int expand_tv = R.id.expand_tv;
        public static final int look_user_tv = R.id.look_user_tv;
        public static final int name = R.id.name;
        public static final int record = R.id.record;
        public static final int status_tv = R.id.status_tv;
        public static final int switch_btn = R.id.switch_btn;
        public static final int template_left = R.id.template_left;
        public static final int template_record_again = R.id.template_record_again;
        public static final int template_record_play = R.id.template_record_play;
        public static final int template_right = R.id.template_right;
    }

    /**
     * The only layout id here, copied from R.layout.
     */
    public static final class LayoutRes {
        public static final int template_view_check_item = R.layout.template_view_check_item;
    }

    /**
     * String ids from R.string; getResString in BaseTemplateView reads them as text.
     */
    public static final class StringRes {
        public static final int template_detail = R.string.template_detail;
        public static final int template_is_paid = R.string.template_is_paid;
        public static final int template_need_paid = R.string.template_need_paid;
        public static final int template_not_paid = R.string.template_not_paid;
    }

    /**
     * Style id from R.style, for calls that expect a style resource.
     */
    public static final class StyleRes {
        public static final int CustomDialog = R.style.CustomDialog;
    }
}
