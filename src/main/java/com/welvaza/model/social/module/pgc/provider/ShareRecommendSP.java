/*
 * Keeps three id lists in the preference file "share_recommend_preferences", one key each: left,
 * last and current. Each save joins the ids with commas and stores the string through
 * BasePreferences put. The private read gets the string back with an empty default and splits it.
 * Reads never return null.
 */
package com.welvaza.model.social.module.pgc.provider;

import android.text.TextUtils;

import com.framework.lib.preferences.BasePreferences;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 分享页推荐的 id 列表：剩余未取的、最近一次请求的、当前展示的，逗号分隔存储
 */
public class ShareRecommendSP extends BasePreferences {

    private static final String KEY_LEFT_IDS = "left_ids";
    private static final String KEY_LAST_IDS = "last_ids";
    private static final String KEY_CURRENT_IDS = "current_ids";

    /**
     * Returns the instance BasePreferences keeps for this class, cast back to this type.
     */
    public static ShareRecommendSP getInstance() {
        return (ShareRecommendSP) getInstance(ShareRecommendSP.class);
    }

    @Override
    protected String getFileName() {
        // Changing this name points reads at a different file, so ids saved before would no longer
        // be found.
        return "share_recommend_preferences";
    }

    public ArrayList<String> getLeftIds() {
        return read(KEY_LEFT_IDS);
    }

    public ArrayList<String> getLastIds() {
        return read(KEY_LAST_IDS);
    }

    public ArrayList<String> getCurrentIds() {
        return read(KEY_CURRENT_IDS);
    }

    public void saveLeftIds(ArrayList<String> ids) {
        // Both null and an empty list store "", which reads back as an empty list. For example,
        // [a, b] is stored as "a,b".
        put(KEY_LEFT_IDS, ids == null ? "" : TextUtils.join(",", ids));
    }

    public void saveLastIds(ArrayList<String> ids) {
        put(KEY_LAST_IDS, ids == null ? "" : TextUtils.join(",", ids));
    }

    public void saveCurrentIds(ArrayList<String> ids) {
        put(KEY_CURRENT_IDS, ids == null ? "" : TextUtils.join(",", ids));
    }

    private ArrayList<String> read(String key) {
        String value = get(key, "");
        // The result is copied into a new ArrayList because Arrays.asList alone is fixed-size.
        // split drops trailing empty parts, so saving [a, ""] stores "a," and reads back [a]. An
        // id that contains a comma comes back as two ids.
        return TextUtils.isEmpty(value) ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(value.split(",")));
    }
}
