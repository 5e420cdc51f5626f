/*
 * Answers, through static methods, whether a user is signed in and which parts of the screens to
 * show. Sign-in is read afresh from the private preferences store on every call, so a token
 * written or cleared elsewhere takes effect at once. The message-tab flag is read the same way
 * from the main window's store. The other switches always return true, and the size and colour
 * getters read this module's resources through the given context.
 */
package com.welvaza.baselib.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.welvaza.baselib.R;
import com.welvaza.baselib.base.UhomeBaseApplication;

/**
 * The signed-in state and the display switches that screens of every module read. A user is
 * signed in while the user store ("user_data") holds a token.
 */
public class UserSession {

    private static final String USER_STORE = "user_data";
    private static final String KEY_TOKEN = "user_token";
    // the main window's store (UHomeCommonPreferences) and its key for whether the tabs hold a message tab
    private static final String COMMON_STORE = "uhome_common_preferences";
    private static final String KEY_HAS_MESSAGE_TAB = "is_has_message_tab";

    public static boolean isLoggedIn() {
        Context context = UhomeBaseApplication.getContext();
        // Without an application context the user counts as signed out, so this call never fails.
        if (context == null) {
            return false;
        }
        SharedPreferences prefs = context.getSharedPreferences(USER_STORE, Context.MODE_PRIVATE);
        // A missing key and an empty token both read as "", and either one means signed out.
        return !TextUtils.isEmpty(prefs.getString(KEY_TOKEN, ""));
    }

    public static boolean isLogin() {
        return isLoggedIn();
    }

    // Display switches of this build: every part is shown.
    public static boolean isShowLevel() {
        return true;
    }

    public static boolean isShowRedPoint() {
        return true;
    }

    /** Whether the main window's tabs hold a message tab, as the main window stored it when it built them. */
    public static boolean hasMessageTab() {
        Context context = UhomeBaseApplication.getContext();
        // Returns false both without a context and before the main window has stored the flag.
        return context != null && context.getSharedPreferences(COMMON_STORE, Context.MODE_PRIVATE).getBoolean(KEY_HAS_MESSAGE_TAB, false);
    }

    public static boolean hasRecommendTab() {
        return true;
    }

    public static boolean isQqShareEnabled() {
        return true;
    }

    public static boolean isQrInviteEnabled() {
        return true;
    }

    public static boolean isPersonalHomepageEnabled() {
        return true;
    }

    public static boolean isProfessionVisible() {
        return true;
    }

    public static boolean isLevelVisible() {
        return true;
    }

    public static boolean isGenderVisible() {
        return true;
    }

    public static boolean isAddressVisible() {
        return true;
    }

    /** Corner radius of the user's avatar, in pixels. */
    public static int getAvatarRadius(Context context) {
        // Reads the x64 dimension, which getDimensionPixelSize rounds to whole pixels.
        return context.getResources().getDimensionPixelSize(R.dimen.x64);
    }

    public static int getNormalTextSize(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.x26);
    }

    public static int getHighlightTextSize(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.x30);
    }

    public static int getNormalTextColor(Context context) {
        return context.getResources().getColor(R.color.gray1);
    }

    public static int getHighlightTextColor(Context context) {
        return context.getResources().getColor(R.color.theme);
    }
}
