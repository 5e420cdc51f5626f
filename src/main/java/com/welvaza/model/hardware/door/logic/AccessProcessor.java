/*
 * Handles door access requests. The local list action reads the database without looking at the
 * response. The list action parses the doors, replaces the stored doors of the current community
 * and returns the parsed list. Every other action returns the data text.
 */
package com.welvaza.model.hardware.door.logic;

import com.framework.lib.net.ApiRequest;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.common.BaseHttpProcessor;
import com.welvaza.model.hardware.door.action.AccessType;
import com.welvaza.model.hardware.door.db.AccessDbHelper;
import com.welvaza.model.hardware.door.model.AccessInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 门禁：门禁列表（并存入本地）、本地门禁、开门与记录提交、二维码
 */
public class AccessProcessor extends BaseHttpProcessor {

    public static AccessProcessor getInstance() {
        return (AccessProcessor) getInstance(AccessProcessor.class);
    }

    @Override
    protected Class<? extends ApiRequest> bindRequestSetting() {
        return AccessType.class;
    }

    @Override
    protected void processBusiness(IRequest request, IResponse response) {
        int actionId = request.getActionId();
        // This runs before the result check because it sets its own success code, so it succeeds
        // whatever the network result was.
        if (actionId == AccessType.LIST_DB) {
            response.setResultCode(0);
            // Wrapped in a new ArrayList so callers always get that type, whatever the helper
            // returns.
            response.setResultData(new ArrayList<AccessInfo>(AccessDbHelper.getInstance().queryAllAccess()));
            return;
        }
        if (response.getResultCode() != 0 || !(response.getNetOriginalData() instanceof JSONObject)) {
            return;
        }
        Object data = ((JSONObject) response.getNetOriginalData()).opt("data");
        if (actionId == AccessType.LIST) {
            ArrayList<AccessInfo> doors = new ArrayList<AccessInfo>();
            // Data that is missing or not an array is treated as an empty list, which still goes
            // on to clear the stored doors.
            JSONArray array = data instanceof JSONArray ? (JSONArray) data : new JSONArray();
            for (int i = 0; i < array.length(); i++) {
                // Only the keys below are read; isMajorFront and isNeedShake keep their default
                // values.
                JSONObject item = array.optJSONObject(i);
                AccessInfo info = new AccessInfo();
                // optLong yields 0 for a missing doorId, and that value is boxed into the Long
                // field.
                info.doorId = item.optLong("doorId");
                info.name = item.optString("name");
                info.flag = item.optInt("flag");
                info.flagName = item.optString("flagName");
                info.communityId = item.optString("communityId");
                info.doorIdStr = item.optString("doorIdStr");
                info.description = item.optString("description");
                info.doorType = item.optInt("doorType");
                info.ssid = item.optString("ssid");
                info.deviceId = item.optString("deviceId");
                info.deviceType = item.optString("deviceType");
                doors.add(info);
            }
            // Deleting before inserting means the stored doors of the user's community are
            // replaced, not merged. The community comes from the saved user info, not from the
            // response.
            AccessDbHelper.getInstance().deleteAllAccessByCommunityId(UserInfoPreferences.getInstance().getUserInfo().communityId);
            AccessDbHelper.getInstance().batchInsertAccess(doors);
            response.setResultData(doors);
        } else {
            // 开门失败时 data 为设备上报的错误，其余为提示或二维码内容
            response.setResultData(data == null || data == JSONObject.NULL ? null : data.toString());
        }
    }
}
