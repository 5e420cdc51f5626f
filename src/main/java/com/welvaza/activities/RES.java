/*
 * Nested holders sort the part's resource identifiers by kind, so code can write RES.ID.pager or
 * RES.STRING.loading instead of going to R directly.
 */
package com.welvaza.activities;

/**
 * Resource aliases of the activities part, by kind: each field is the R value of the same name.
 */
public final class RES {

    /**
     * Each alias reads R by the same name, so renaming or removing a resource makes this class
     * fail to compile until the alias is changed too.
     */
    public static final class ID {
        public static final int LButton = R.id.LButton;
        public static final int RButton = R.id.RButton;
        public static final int create_iv_view = R.id.create_iv_view;
        public static final int cursor = R.id.cursor;
        public static final int neigh_myact_btn = R.id.neigh_myact_btn;
        public static final int neigh_myact_create_etime = R.id.neigh_myact_create_etime;
        public static final int neigh_myact_create_info = R.id.neigh_myact_create_info;
        public static final int neigh_myact_create_name = R.id.neigh_myact_create_name;
        public static final int neigh_myact_create_ptime = R.id.neigh_myact_create_ptime;
        public static final int neigh_myact_create_stime = R.id.neigh_myact_create_stime;
        public static final int neigh_myact_create_total_count = R.id.neigh_myact_create_total_count;
        public static final int normal_list = R.id.normal_list;
        public static final int pager = R.id.pager;
        public static final int refresh_empty = R.id.refresh_empty;
        public static final int text_1 = R.id.text_1;
        public static final int text_2 = R.id.text_2;
    }

    /**
     * A new string needs an alias added here only if code is meant to reach it through RES.
     */
    public static final class STRING {
        public static final int act_edit_title = R.string.act_edit_title;
        public static final int actdetail_delete_tip = R.string.actdetail_delete_tip;
        public static final int action_result_code_not_found = R.string.action_result_code_not_found;
        public static final int creating = R.string.creating;
        public static final int finish = R.string.finish;
        public static final int loading = R.string.loading;
    }

    public static final class COLOR {
        public static final int color_theme = R.color.color_theme;
        public static final int gray = R.color.gray;
    }

    public static final class LAYOUT {
        public static final int act_create = R.layout.act_create;
        public static final int common_listview = R.layout.common_listview;
        public static final int common_viepager = R.layout.common_viepager;
    }

    public static final class DRAWABLE {
        public static final int nav_slidar = R.drawable.nav_slidar;
        public static final int pic_default_260x390 = R.drawable.pic_default_260x390;
    }
}
