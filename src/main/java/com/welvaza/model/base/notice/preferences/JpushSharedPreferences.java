/*
 * Static helpers over a private preferences file for push registration data; each call opens the
 * file through sp and writes with apply, which saves asynchronously.
 */
package com.welvaza.model.base.notice.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Set;

/**
 * 推送注册 id、别名与标签、上次登录用户
 */
public class JpushSharedPreferences {

    public static final String FILE_NAME = "jpush_shared";

    private static final String KEY_REGISTER_ID = "register_id";
    private static final String KEY_ALIAS = "alias";
    private static final String KEY_TAGS = "tags";
    private static final String KEY_LAST_LOGIN_USER_ID = "last_login_user_id";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getRegisterId(Context context) {
        // Returns "" when no id has been stored yet.
        return sp(context).getString(KEY_REGISTER_ID, "");
    }

    public static void putRegisterId(Context context, String registerId) {
        sp(context).edit().putString(KEY_REGISTER_ID, registerId).apply();
    }

    public static void putLastLoginUserId(Context context, String userId) {
        sp(context).edit().putString(KEY_LAST_LOGIN_USER_ID, userId).apply();
    }

    /**
     * 为 null 的一项保持原值
     */
    public static void putJpushTagsAndAlias(Context context, String alias, Set<String> tags) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (alias != null) {
            editor.putString(KEY_ALIAS, alias);
        }
        if (tags != null) {
            // Comma-joined: for example, {a, b} becomes "a,b", and an empty set stores "".
            editor.putString(KEY_TAGS, TextUtils.join(",", tags));
        }
        // One apply writes the alias and tags together.
        editor.apply();
    }
}
