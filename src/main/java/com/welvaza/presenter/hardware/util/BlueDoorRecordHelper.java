/*
 * Stores and reads back Bluetooth door open records kept through BlueDoorSharedPreferences.
 * saveOpenRecord turns the current user, the door id and an open status into one JSON string and
 * hands it to the preferences helper. getOpenRecordJson reads the stored value, expects a
 * record_list array inside it, and wraps those records with device details into an upload
 * structure. buildOpenRecordParams separately combines the current user with door ids taken from a
 * given JSON object. saveOpenRecord and buildOpenRecordParams read the user from
 * UserInfoPreferences at the moment of the call.
 */
package com.welvaza.presenter.hardware.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.framework.lib.util.AppUtils;
import com.raltero.door.model.DoorStatusInfo;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.common.model.UserInfo;
import com.welvaza.model.hardware.door.preferences.BlueDoorSharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 蓝牙门禁开门记录持久化工具
 */
public class BlueDoorRecordHelper {

    /**
     * 保存一条开门记录
     *
     * @param context    应用上下文（读写 SharedPreferences）
     * @param item       触发回调的业务对象
     * @param openStatus 开门状态
     */
    public static void saveOpenRecord(Context context, DoorStatusInfo item, String openStatus) {
        // Only JSONException is caught here, so an exception from the user or version lookup
        // reaches the caller.
        try {
            UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();
            JSONObject record = new JSONObject();
            record.put("userId", userInfo.userId);
            record.put("custId", userInfo.custId);
            record.put("doorId", item.doorId);
            record.put("communityId", userInfo.communityId);
            // 毫秒时间戳转为秒
            record.put("openTime", String.valueOf(System.currentTimeMillis() / 1000));
            record.put("openStatus", openStatus);
            record.put("appVersion", AppUtils.getVersionName());

            // 保存开门记录信息
            BlueDoorSharedPreferences.putBuleDoorRecord(context, record.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取本地缓存中的开门记录，并包装为含 appSystemInfo、doorList 的结构
     *
     * @param context 应用上下文
     * @return 组装完成的 JSONObject；无记录时为空对象，异常时返回 null
     */
    public static JSONObject getOpenRecordJson(Context context) {
        // Starts as an empty object, so a missing stored value, or a record_list that is absent or
        // empty, returns {} rather than null.
        JSONObject appSystemInfoJson = new JSONObject();
        String records = BlueDoorSharedPreferences.getBuleDoorRecord(context);
        if (!TextUtils.isEmpty(records)) {
            try {
                // A stored value that is not a JSON object throws here, and through the catch the
                // method returns null.
                JSONObject buleRecordJson = new JSONObject(records);
                JSONArray buleRecordList = buleRecordJson.optJSONArray("record_list");
                if (buleRecordList != null && buleRecordList.length() > 0) {
                    // Device fields are added only when at least one record exists, so a
                    // successful result holds either appType, appSystemInfo, appSystemDesc and
                    // doorList together or none of them.
                    appSystemInfoJson.put("appType", "1");
                    appSystemInfoJson.put("appSystemInfo", Build.MODEL);
                    // 系统描述：拼接设备信息
                    StringBuilder systemDesc = new StringBuilder();
                    systemDesc.append("Product: " + Build.PRODUCT)
                            .append(", CPU_ABI: " + Build.CPU_ABI)
                            .append(", TAGS: " + Build.TAGS)
                            .append(", VERSION_CODES.BASE: " + Build.VERSION_CODES.BASE)
                            .append(", MODEL: " + Build.MODEL)
                            .append(", SDK: " + Build.VERSION.SDK)
                            .append(", VERSION.RELEASE: " + Build.VERSION.RELEASE)
                            .append(", DEVICE: " + Build.DEVICE)
                            .append(", DISPLAY: " + Build.DISPLAY)
                            .append(", BRAND: " + Build.BRAND)
                            .append(", BOARD: " + Build.BOARD)
                            .append(", FINGERPRINT: " + Build.FINGERPRINT)
                            .append(", ID: " + Build.ID)
                            .append(", MANUFACTURER: " + Build.MANUFACTURER)
                            .append(", USER: " + Build.USER);
                    appSystemInfoJson.put("appSystemDesc", systemDesc.toString());
                    JSONArray doorList = new JSONArray();
                    for (int i = 0; i < buleRecordList.length(); i++) {
                        // Each entry is read as text and parsed again, and optString also turns a
                        // nested object back into its text, so string and object entries both
                        // parse; one entry that fails to parse turns the whole result into null.
                        JSONObject item = new JSONObject(buleRecordList.optString(i));
                        JSONObject json = new JSONObject();
                        // Missing fields become empty strings, so every doorList entry carries the
                        // same seven keys.
                        json.put("userId", item.optString("userId", ""));
                        json.put("custId", item.optString("custId", ""));
                        json.put("doorId", item.optString("doorId", ""));
                        json.put("communityId", item.optString("communityId", ""));
                        json.put("openTime", item.optString("openTime", ""));
                        json.put("openStatus", item.optString("openStatus", ""));
                        json.put("appVersion", item.optString("appVersion", ""));
                        doorList.put(json);
                    }
                    appSystemInfoJson.put("doorList", doorList);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Returning null on a parse failure discards whatever partial result was built
                // before the error.
                appSystemInfoJson = null;
            }
        }
        return appSystemInfoJson;
    }

    /**
     * 以当前用户信息和传入 JSON 中的 doorId/doorIdStr 组装参数
     *
     * @param buleRecordJson 输入 JSON
     * @return 组装完成的 JSONObject；输入为空或异常时返回 null
     */
    public static JSONObject buildOpenRecordParams(JSONObject buleRecordJson) {
        JSONObject json = new JSONObject();
        // A null or key-less input returns null without reading user info.
        if (buleRecordJson != null && buleRecordJson.length() != 0) {
            try {
                UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();
                json.put("userId", userInfo.userId);
                json.put("custId", userInfo.custId);
                // optString gives an empty string when doorId or doorIdStr is absent, so both keys
                // are always present.
                json.put("doorId", buleRecordJson.optString("doorId"));
                json.put("doorIdStr", buleRecordJson.optString("doorIdStr"));
                json.put("appType", "1");
            } catch (Exception e) {
                e.printStackTrace();
                json = null;
            }
        } else {
            json = null;
        }
        return json;
    }
}
