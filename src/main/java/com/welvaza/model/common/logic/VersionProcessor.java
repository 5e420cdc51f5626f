/*
 * Parses the app-update response into a VersionInfo, saves it to the shared preferences and sets
 * it as the result data. processBusiness does not check the action id, so any response routed here
 * is read as version data when its code is 0 and it has "data". A JSON failure turns the result
 * code into 4003.
 */
package com.welvaza.model.common.logic;

import com.framework.lib.net.ApiRequest;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.model.base.preferences.UHomeCommonPreferences;
import com.welvaza.model.common.BaseHttpProcessor;
import com.welvaza.model.common.action.CommonRequestSetting;
import com.welvaza.model.must.owner.model.VersionInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用升版本更新 Processor
 */
public class VersionProcessor extends BaseHttpProcessor {

    private static final String TAG = "VersionProcessor";

    private static VersionProcessor sSingleton;

    /**
     * 获取单例对象
     *
     * @return VersionProcessor
     */
    public static synchronized VersionProcessor getInstance() {
        return (VersionProcessor) getInstance(VersionProcessor.class);
    }

    @Override
    protected Class<? extends ApiRequest> bindRequestSetting() {
        // This setting class is the same one MessageUserInfoProcessor binds; this processor
        // ignores action ids.
        return CommonRequestSetting.class;
    }

    @Override
    protected void processBusiness(IRequest request, IResponse response) {
        try {
            JSONObject original = (JSONObject) response.getNetOriginalData();

            int resultCode = response.getResultCode();

            if (original != null && resultCode == 0) {
                // Without "data" nothing is saved and the result data is left unset.
                if (!original.has("data"))
                    return;

                // 版本信息
                JSONObject versionJson = new JSONObject(original.getString("data"));
                VersionInfo versionInfo = new VersionInfo();
                // Missing numeric fields default to 0 except updateType, which defaults to 1, and
                // missing strings become "".
                versionInfo.versionId = versionJson.optInt("versionId");
                versionInfo.versionName = versionJson.optString("versionName");
                versionInfo.url = versionJson.optString("url");
                versionInfo.message = versionJson.optString("message");
                versionInfo.must = versionJson.optInt("must");
                versionInfo.clientType = versionJson.optInt("clientType");
                versionInfo.updateType = versionJson.optInt("updateType", 1);
                versionInfo.updateNewsUrl = versionJson.optString("updateNewsUrl");

                // The version is saved before it is set as result data, so the stored copy matches
                // what callers receive.
                UHomeCommonPreferences.getInstance().setVersionInfo(versionInfo);

                response.setResultData(versionInfo);

            }
        } catch (JSONException e) {
            // 数据解析异常
            response.setResultCode(4003);
        }
    }
}
