/*
 * Builds the string map of device type, device id, community id and account name for a door device
 * request, or returns null when no AccessInfo is given.
 */
package com.welvaza.presenter.hardware.util;

import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.common.model.UserInfo;
import com.welvaza.model.hardware.door.model.AccessInfo;

import java.util.HashMap;
import java.util.Map;

public class DoorRequestParams {


    /**
     * 构建门禁请求参数
     */
    public static Map<String, String> buildDeviceParams(AccessInfo accessInfo) {
        if (accessInfo != null) {
            UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();
            Map<String, String> params = new HashMap<>();
            params.put("deviceType", accessInfo.deviceType);
            // The community id comes from the stored user rather than from the AccessInfo, and tel
            // carries the user's account name.
            params.put("communityId", userInfo.communityId);
            params.put("tel", userInfo.accountName);
            params.put("deviceId", accessInfo.deviceId);
            return params;
        }
        return null;
    }

}
