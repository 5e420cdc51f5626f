/*
 * Reports share events to the server through the calling activity's sendRequest with
 * SubmitShareRecordProcessor. One method sends an activity share as a JSON string built from
 * stored activity and user data. The other sends a cached app-promotion share as a parameter map
 * and then drops the cache.
 */
package com.welvaza.common.utils;

import android.text.TextUtils;

import com.welvaza.common.base.BaseActivity;
import com.welvaza.model.base.preferences.ShareRecordPreferences;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.common.action.SubmitShareRecordRequestSetting;
import com.welvaza.model.common.logic.SubmitShareRecordProcessor;
import com.welvaza.model.common.model.SubmitShareAppRecordInfo;
import com.welvaza.model.common.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享提交助手类
 */

public final class ShareRecordSubmitter {
    /**
     * 提交活动分享记录
     *
     * @param activity 上下文
     * @param <K>        上下文类型
     */
    public static <K extends BaseActivity> void submitActShareRecord(K activity) {

        try {
            UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();

            JSONObject object = new JSONObject();
            object.put("actId", ShareRecordPreferences.getInstance().getActManageId());
            // The action type is sent as the fixed string "3"; the user fields come from the
            // UserInfo stored in UserInfoPreferences.
            object.put("actionType", "3");
            object.put("userId", userInfo.userId);
            object.put("communityId", userInfo.communityId);
            object.put("provinceId", userInfo.provinceId);
            object.put("cityId", userInfo.cityId);
            object.put("region", userInfo.regionId);

            activity.sendRequest(SubmitShareRecordProcessor.getInstance(),
                    SubmitShareRecordRequestSetting.ACT_MANAGE_SUBMIT_SHARE_RECORD,
                    object.toString());

        } catch (JSONException e) {
            // A JSON failure is printed and no request is sent.
            e.printStackTrace();
        }
    }

    /**
     * 推广分享
     *
     * @param activity 上下文
     * @param <K>      上下文类型
     */
    public static <K extends BaseActivity> void submitAppShareRecord(K activity) {

        SubmitShareAppRecordInfo recordInfo = ShareRecordPreferences.getInstance().getShareAppRecordInfo();
        // Nothing is sent when no record is cached or when its share channel is empty.
        if (null != recordInfo
                && !TextUtils.isEmpty(recordInfo.shareChannel)) {

            Map<String, String> params = new HashMap<>();
            params.put("shareCode", recordInfo.shareCode);
            params.put("paperId", recordInfo.paperId);
            params.put("channel", recordInfo.shareChannel);

            // The cached record is removed right after this call returns, without waiting for any
            // response in this code, so a second call sends nothing until a new record is stored.
            activity.sendRequest(SubmitShareRecordProcessor.getInstance(),
                    SubmitShareRecordRequestSetting.SHARE_APP_SUBMIT_SHARE_RECORD,
                    params);

            //提交完成后，要删除缓存的数据
            ShareRecordPreferences.getInstance().removeShareAppRecordInfo();
        }
    }
}
