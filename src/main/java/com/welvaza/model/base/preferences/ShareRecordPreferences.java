/*
 * Holds a pending share record and an activity manage id in one preference file. The record is
 * stored as Gson JSON, read back as a SubmitShareAppRecordInfo, and removed once no longer needed.
 */
package com.welvaza.model.base.preferences;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.welvaza.model.common.model.SubmitShareAppRecordInfo;

import com.framework.lib.preferences.BasePreferences;

/**
 * 待提交的分享记录
 */
public class ShareRecordPreferences extends BasePreferences {

    public static final String FILE_NAME = "share_record";

    private static final String KEY_ACT_MANAGE_ID = "act_manage_id";
    private static final String KEY_SHARE_APP_RECORD = "share_app_record";


    public static ShareRecordPreferences getInstance() {
        return (ShareRecordPreferences) getInstance(ShareRecordPreferences.class);
    }

    @Override
    protected String getFileName() {
        return FILE_NAME;
    }

    public void saveActManageId(String actId) {
        put(KEY_ACT_MANAGE_ID, actId);
    }

    public String getActManageId() {
        return get(KEY_ACT_MANAGE_ID, "");
    }

    public void saveShareAppRecordInfo(SubmitShareAppRecordInfo info) {
        // A null record is stored as null, so the getter then returns null.
        put(KEY_SHARE_APP_RECORD, info == null ? null : new Gson().toJson(info));
    }

    public SubmitShareAppRecordInfo getShareAppRecordInfo() {
        String json = get(KEY_SHARE_APP_RECORD, "");
        // An empty or missing value gives null. Any other text is parsed by Gson, which throws on
        // malformed JSON; this is not caught here.
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, SubmitShareAppRecordInfo.class);
    }

    public void removeShareAppRecordInfo() {
        // After removal, the getter sees the empty default and returns null.
        remove(KEY_SHARE_APP_RECORD);
    }
}
