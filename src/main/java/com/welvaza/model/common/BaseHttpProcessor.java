/*
 * Builds the headers sent with every request and gives a shared success hook that checks two fixed
 * result codes. getGlobalHeaders makes a new map on each call from app info, device build values
 * and the stored user. processHttpSuccess reads the response's string result code. For either of
 * the two listed codes it stops push and starts the activity for a fixed action as a fresh task,
 * then returns true. Failures are not handled here and return false.
 */
package com.welvaza.model.common;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.framework.lib.net.BaseNetProcessor;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.model.base.notice.TagAliasOperatorHelper;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.common.model.UserInfo;
import com.welvaza.model.utils.AppInfoUtils;
import com.welvaza.model.utils.UserInfoUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 基础数据处理分发器
 */
public abstract class BaseHttpProcessor extends BaseNetProcessor
{
    @Override
    public Map<String, String> getGlobalHeaders(int actionId, Object tag) {
        Map<String, String> map = new HashMap<>();
        UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();
        //公共参数
        map.put("source", UserInfoUtils.getSource());
        map.put("versionCode", AppInfoUtils.getVersionCodeStr());
        map.put("deviceId", AppInfoUtils.getMacAddress());
        map.put("systemVersionCode", Integer.toString(Build.VERSION.SDK_INT));
        map.put("phoneModel", Build.MODEL);
        map.put("platform", "ahhdwy");
        map.put("clientType", "ahhdwy");
        map.put("version", AppInfoUtils.getVersionName());
        // communityId is only sent when the stored value is non-empty. userInfo must be non-null,
        // because its field is read without a check.
        if (!TextUtils.isEmpty(userInfo.communityId)) {
            map.put("communityId", userInfo.communityId);
        }
        return map;
    }

    @Override
    protected boolean processHttpSuccess(IRequest request, IResponse response) {
        // A null response or an empty result code returns true, the same value the matched-code
        // branch returns, so neither is looked at further here.
        if (response == null || TextUtils.isEmpty(response.getStringResultCode()))
            return true;
        if ("0000002".equals(response.getStringResultCode()) || "0000001".equals(response.getStringResultCode())) {
            TagAliasOperatorHelper.stopPush();
            Intent intent = new Intent("com.hdwy.uhome.action.GOIN");
            // NEW_TASK is needed because the start comes from the application context. CLEAR_TASK
            // drops the existing back stack, so the user cannot return to the screens open before.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("extra_from", 14);
            UHomeInitializer.getContext().startActivity(intent);
            return true;
        }
        // Any other non-empty code returns false.
        return false;
    }

    @Override
    protected boolean processHttpFail(IRequest request, IResponse response) {
        return false;
    }

}
