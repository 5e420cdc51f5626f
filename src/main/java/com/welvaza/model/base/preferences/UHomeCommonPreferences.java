/*
 * Stores app-wide flags, counters and strings in one preference file, each on its own key. Most
 * values are plain get/put pairs. Some keys take an id appended to a prefix, so one flag is kept
 * per advert, share packet or data dialog. Version info is kept as Gson JSON. The defaults differ:
 * guide-type flags default to true until set to false, and most other booleans default to false.
 */
package com.welvaza.model.base.preferences;

import android.text.TextUtils;

import com.framework.lib.preferences.BasePreferences;
import com.google.gson.Gson;
import com.welvaza.model.must.owner.model.VersionInfo;

/**
 * 应用通用设置
 */
public class UHomeCommonPreferences extends BasePreferences {

    /**
     * Key strings must stay unique. Prefix keys such as is_pop_advert are joined directly to an
     * id, so no other key may equal a prefix plus an id.
     */
    private static final String KEY_ADVERT_INTERVAL_TIME = "advert_interval_time";
    private static final String KEY_CARD_GUIDE = "card_guide";
    private static final String KEY_DEVICE_ID = "device_id";
    private static final String KEY_FIRST_ACT = "first_act";
    private static final String KEY_FIRST_RIDE = "first_ride";
    private static final String KEY_HAS_OPEN_DOOR_SOUND = "has_open_door_sound";
    private static final String KEY_IDLE_LIST_TAG = "idle_list_tag";
    private static final String KEY_INFO_PERFECT_REWARD = "info_perfect_reward";
    private static final String KEY_IS_CLICK_UGC_PUBLISH = "is_click_ugc_publish";
    private static final String KEY_IS_FIRST_LOGIN = "is_first_login";
    private static final String KEY_IS_HAS_MESSAGE_TAB = "is_has_message_tab";
    private static final String KEY_IS_HAS_SHARE_TAB = "is_has_share_tab";
    private static final String KEY_IS_HAS_UGCTAB = "is_has_ugctab";
    private static final String KEY_IS_NEED_REFRESH_USER_INFO = "is_need_refresh_user_info";
    private static final String KEY_IS_POP_ADVERT = "is_pop_advert";
    private static final String KEY_IS_REGISTER_SEARCH_COMMUNITY_FAIL = "is_register_search_community_fail";
    private static final String KEY_IS_TAB_UGC_LIST_NEED_REFRESH = "is_tab_ugc_list_need_refresh";
    private static final String KEY_LAST_VERSION_CODE = "last_version_code";
    private static final String KEY_LOGIN_PASSWORD = "login_password";
    private static final String KEY_LOGIN_SUCCESS = "login_success";
    private static final String KEY_MUST_REFRESH_ACTSIGN_DATA = "must_refresh_actsign_data";
    private static final String KEY_NEED_GUIDE = "need_guide";
    private static final String KEY_OPEN_DOOR_SOUND = "open_door_sound";
    private static final String KEY_OPEN_SHARE_APP_PACKET = "open_share_app_packet";
    private static final String KEY_PERFECT_DATA_DIALOG_COMPLETE = "perfect_data_dialog_complete";
    private static final String KEY_PERFECT_DATA_ENTRANCE = "perfect_data_entrance";
    private static final String KEY_PRIVACY_VERSION_CODE = "privacy_version_code";
    private static final String KEY_REGISTER_SUCCESS = "register_success";
    private static final String KEY_TOP_LINE_OBJ_ID = "top_line_obj_id";
    private static final String KEY_TOP_LINE_OBJ_TYPE = "top_line_obj_type";
    private static final String KEY_TURN_TO_ACTIVITY = "turn_to_activity";
    private static final String KEY_VERSION_INFO = "version_info";

    public static final String FILE_NAME = "uhome_common_preferences";

    /**
     * Obtained through the base class lookup by class and cast to this type.
     */
    public static UHomeCommonPreferences getInstance() {
        return (UHomeCommonPreferences) getInstance(UHomeCommonPreferences.class);
    }

    @Override
    protected String getFileName() {
        return FILE_NAME;
    }

    public String getDeviceId() {
        return get(KEY_DEVICE_ID, "");
    }

    public boolean getFirstAct() {
        // Defaults to true, so the first read before any setFirstAct call reports the first time.
        // It stays true until false is written.
        return get(KEY_FIRST_ACT, true);
    }

    public boolean getFirstRide() {
        // Same default-true rule as getFirstAct, kept on a separate key.
        return get(KEY_FIRST_RIDE, true);
    }

    public String getIdleListTag() {
        return get(KEY_IDLE_LIST_TAG, "");
    }

    public String getInfoPerfectReward() {
        return get(KEY_INFO_PERFECT_REWARD, "");
    }

    public boolean getIsClickUgcPublish() {
        return get(KEY_IS_CLICK_UGC_PUBLISH, false);
    }

    public boolean getIsHasMessageTab() {
        return get(KEY_IS_HAS_MESSAGE_TAB, false);
    }

    public boolean getIsHasShareTab() {
        return get(KEY_IS_HAS_SHARE_TAB, false);
    }

    public boolean getIsHasUGCTab() {
        return get(KEY_IS_HAS_UGCTAB, false);
    }

    public boolean getIsNeedRefreshUserInfo() {
        return get(KEY_IS_NEED_REFRESH_USER_INFO, false);
    }

    /**
     * 当天是否还可弹出广告（setIsPopAdvert 记下已弹出）
     */
    public boolean getIsPopAdvert(String id) {
        // Inverted: a stored true from setIsPopAdvert makes this return false. For example, after
        // setIsPopAdvert("5") the key "is_pop_advert5" holds true and getIsPopAdvert("5") is
        // false, while any other id still returns true. Nothing in this class resets the flag.
        return !get(KEY_IS_POP_ADVERT + id, false);
    }

    public boolean getIsRegisterSearchCommunityFail() {
        return get(KEY_IS_REGISTER_SEARCH_COMMUNITY_FAIL, false);
    }

    public boolean getIsTabUgcListNeedRefresh() {
        return get(KEY_IS_TAB_UGC_LIST_NEED_REFRESH, false);
    }

    public int getLastVersionCode() {
        // Zero when never written, so any stored positive version code reads as greater than the
        // default.
        return get(KEY_LAST_VERSION_CODE, 0);
    }

    public boolean getMustRefreshActsignData() {
        return get(KEY_MUST_REFRESH_ACTSIGN_DATA, false);
    }

    public int getOpenDoorSound() {
        // An int setting with default 0. It is separate from the boolean hasOpenDoorSound, which
        // only records whether a value was chosen.
        return get(KEY_OPEN_DOOR_SOUND, 0);
    }

    public boolean getPerfectDataEntrance() {
        return get(KEY_PERFECT_DATA_ENTRANCE, false);
    }

    public String getPrivacyVersionCode() {
        // Stored as a string, unlike the int last version code, so comparisons must be done as
        // strings or parsed by the caller.
        return get(KEY_PRIVACY_VERSION_CODE, "");
    }

    public String getTopLineObjId() {
        return get(KEY_TOP_LINE_OBJ_ID, "");
    }

    public String getTopLineObjType() {
        return get(KEY_TOP_LINE_OBJ_TYPE, "");
    }

    public String getTurnToActivity() {
        return get(KEY_TURN_TO_ACTIVITY, "");
    }

    public VersionInfo getVersionInfo() {
        String json = get(KEY_VERSION_INFO, "");
        // An empty stored value, including after a null was written, gives null. Otherwise Gson
        // parses the JSON, and malformed text throws from Gson.
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, VersionInfo.class);
    }

    public boolean hasOpenDoorSound() {
        return get(KEY_HAS_OPEN_DOOR_SOUND, false);
    }

    public boolean isLoginSuccess() {
        return get(KEY_LOGIN_SUCCESS, false);
    }

    public boolean isNeedGuide() {
        // Defaults to true, so the guide counts as needed until setNeedGuide(false) is called.
        return get(KEY_NEED_GUIDE, true);
    }

    public boolean isOpenShareAppPacket(String id) {
        // Kept per id: the key is "open_share_app_packet" plus the id, so each packet has its own
        // flag, defaulting to false.
        return get(KEY_OPEN_SHARE_APP_PACKET + id, false);
    }

    public boolean isRegisterSuccess() {
        return get(KEY_REGISTER_SUCCESS, false);
    }

    public boolean isShowCardGuide() {
        // Defaults to true; setCardGuide writes the same key.
        return get(KEY_CARD_GUIDE, true);
    }

    public void setAdvertIntervalTime(int value) {
        put(KEY_ADVERT_INTERVAL_TIME, value);
    }

    public void setCardGuide(boolean value) {
        put(KEY_CARD_GUIDE, value);
    }

    public void setDeviceId(String value) {
        put(KEY_DEVICE_ID, value);
    }

    public void setFirstAct(boolean value) {
        put(KEY_FIRST_ACT, value);
    }

    public void setFirstRide(boolean value) {
        put(KEY_FIRST_RIDE, value);
    }

    public void setHasOpenDoorSound(boolean value) {
        put(KEY_HAS_OPEN_DOOR_SOUND, value);
    }

    public void setIdleListTag(String value) {
        put(KEY_IDLE_LIST_TAG, value);
    }

    public void setInfoPerfectReward(String value) {
        put(KEY_INFO_PERFECT_REWARD, value);
    }

    public void setIsClickUgcPublish(boolean value) {
        put(KEY_IS_CLICK_UGC_PUBLISH, value);
    }

    public void setIsFirstLogin(boolean value) {
        put(KEY_IS_FIRST_LOGIN, value);
    }

    public void setIsHasMessageTab(boolean value) {
        put(KEY_IS_HAS_MESSAGE_TAB, value);
    }

    public void setIsHasShareTab(boolean value) {
        put(KEY_IS_HAS_SHARE_TAB, value);
    }

    public void setIsHasUGCTab(boolean value) {
        put(KEY_IS_HAS_UGCTAB, value);
    }

    public void setIsNeedRefreshUserInfo(boolean value) {
        put(KEY_IS_NEED_REFRESH_USER_INFO, value);
    }

    public void setIsPopAdvert(String id) {
        // Always writes true, and there is no matching clear in this class. Once set for an id,
        // getIsPopAdvert for that id stays false.
        put(KEY_IS_POP_ADVERT + id, true);
    }

    public void setIsRegisterSearchCommunityFail(boolean value) {
        put(KEY_IS_REGISTER_SEARCH_COMMUNITY_FAIL, value);
    }

    public void setIsTabUgcListNeedRefresh(boolean value) {
        put(KEY_IS_TAB_UGC_LIST_NEED_REFRESH, value);
    }

    public void setLastVersionCode(int value) {
        put(KEY_LAST_VERSION_CODE, value);
    }

    public void setLoginPassword(String value) {
        // Writes null on this key; the value argument is not used.
        put(KEY_LOGIN_PASSWORD, (String) null);
    }

    public void setLoginSuccess(boolean value) {
        put(KEY_LOGIN_SUCCESS, value);
    }

    public void setMustRefreshActsignData(boolean value) {
        put(KEY_MUST_REFRESH_ACTSIGN_DATA, value);
    }

    public void setNeedGuide(boolean value) {
        put(KEY_NEED_GUIDE, value);
    }

    public void setOpenDoorSound(int value) {
        put(KEY_OPEN_DOOR_SOUND, value);
    }

    public void setOpenShareAppPacket(String id, boolean value) {
        put(KEY_OPEN_SHARE_APP_PACKET + id, value);
    }

    public void setPerfectDataDialogComplete(String id, boolean value) {
        // Per-id flag under "perfect_data_dialog_complete" plus the id. No getter in this class
        // reads it.
        put(KEY_PERFECT_DATA_DIALOG_COMPLETE + id, value);
    }

    public void setPerfectDataEntrance(boolean value) {
        put(KEY_PERFECT_DATA_ENTRANCE, value);
    }

    public void setPrivacyVersionCode(String value) {
        put(KEY_PRIVACY_VERSION_CODE, value);
    }

    public void setRegisterSuccess(boolean value) {
        put(KEY_REGISTER_SUCCESS, value);
    }

    public void setTopLineObjId(String value) {
        put(KEY_TOP_LINE_OBJ_ID, value);
    }

    public void setTopLineObjType(String value) {
        put(KEY_TOP_LINE_OBJ_TYPE, value);
    }

    public void setTurnToActivity(String value) {
        put(KEY_TURN_TO_ACTIVITY, value);
    }

    public void setVersionInfo(VersionInfo value) {
        // A null value is stored as null, which getVersionInfo turns back into null.
        put(KEY_VERSION_INFO, value == null ? null : new Gson().toJson(value));
    }
}
