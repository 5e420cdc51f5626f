/*
 * Re-exports resource ids from this package's R class as public constants grouped by resource
 * kind, so other code can name them through these nested holders. Each field only copies the
 * matching R value.
 */
package com.framework.view;

/**
 * com.framework.view 使用的资源 id
 */
public final class ResourceIds {

    /**
     * Holds R.id values. ViewIds below holds R.id values too, in a separate holder.
     */
    public static final class IdRes {
        public static final int cancel_btn = R.id.cancel_btn;
        public static final int content_ll = R.id.content_ll;
        public static final int day_title_tv = R.id.day_title_tv;
        public static final int hour_title_tv = R.id.hour_title_tv;
        public static final int minute_title_tv = R.id.minute_title_tv;
        public static final int month_title_tv = R.id.month_title_tv;
        public static final int ok_btn = R.id.ok_btn;
        public static final int title_tv = R.id.title_tv;
        public static final int year_title_tv = R.id.year_title_tv;
    }

    public static final class ViewIds {
        public static final int cancel_tv = R.id.cancel_tv;
        public static final int finish_tv = R.id.finish_tv;
        public static final int graffiti_content_fl = R.id.graffiti_content_fl;
        public static final int undo_iv = R.id.undo_iv;
    }

    /**
     * Exposes a single layout id.
     */
    public static final class LayoutRes {
        public static final int v_alert_num_picker_dialog = R.layout.v_alert_num_picker_dialog;
    }

    /**
     * Style ids; each field copies the R.style value of the same name and can be passed wherever a
     * theme or style resource id is expected.
     */
    public static final class StyleRes {
        public static final int CustomDialog = R.style.CustomDialog;
        public static final int DateNumPickerTheme = R.style.DateNumPickerTheme;
        public static final int DayNumPickerTheme = R.style.DayNumPickerTheme;
        public static final int DayRangeNumPickerTheme = R.style.DayRangeNumPickerTheme;
        public static final int HourNumPickerTheme = R.style.HourNumPickerTheme;
        public static final int MinuteNumPickerTheme = R.style.MinuteNumPickerTheme;
        public static final int MonthNumPickerTheme = R.style.MonthNumPickerTheme;
        public static final int YearNumPickerTheme = R.style.YearNumPickerTheme;
    }

    public static final class DimenRes {
        /**
         * This is a dimension resource id, not a pixel size; resolve it through Resources before
         * using it as a size.
         */
        public static final int x24 = R.dimen.x24;
    }

    public static final class DrawableIds {
        /**
         * Drawable resource ids; like every field here they are ids to be resolved, not loaded
         * images.
         */
        public static final int img_editimg_cancel_nor = R.drawable.img_editimg_cancel_nor;
        public static final int img_editimg_cancel_pre = R.drawable.img_editimg_cancel_pre;
    }
}
