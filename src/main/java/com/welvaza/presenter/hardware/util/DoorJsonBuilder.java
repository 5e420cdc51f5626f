/*
 * Builds the JSON body for a door-open request from the current user and an AccessInfo, and plays
 * the door sound as a side effect.
 */
package com.welvaza.presenter.hardware.util;

import com.framework.lib.util.AppUtils;
import com.welvaza.baselib.utils.SoundPlayer;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.common.model.UserInfo;
import com.welvaza.model.hardware.door.model.AccessInfo;

import org.json.JSONObject;

/**
 * 门禁 JSON 参数构建工具
 */
public class DoorJsonBuilder {

    /**
     * 构建开门参数 JSON
     *
     * 包含字段：
     *   userId / custId / doorId / communityId / doorIdStr / appVersion / appType
     *
     * 同时播放开门音效
     *
     * @param item 门禁业务 bean
     * @return 构造完成的 JSONObject（异常时可能不完整，调用方自行判断）
     */
    public static JSONObject buildJsonParams(AccessInfo item) {
        JSONObject json = new JSONObject();
        // 播放开门音效
        SoundPlayer.playDoorSound();
        try {
            UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();
            json.put("userId", userInfo.userId);
            json.put("custId", userInfo.custId);
            // Concatenating with an empty string stores doorId as text whatever its type.
            json.put("doorId", "" + item.doorId);
            json.put("communityId", item.communityId);
            json.put("doorIdStr", item.doorIdStr);
            // 增加版本号
            json.put("appVersion", AppUtils.getVersionName());
            json.put("appType", "1");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }
}
