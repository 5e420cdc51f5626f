/*
 * Post-processes YouZan HTTP responses. It binds YouZanActionType as the request settings for its
 * actions. After a successful login it turns the raw JSON reply into a YouzanToken and stores that
 * as the response's result data.
 */
package com.welvaza.model.gains.youzanbuss.logic;

import com.framework.lib.net.RequestSetting;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.model.common.BaseHttpProcessor;
import com.welvaza.model.gains.youzanbuss.action.YouZanActionType;
import com.youzan.androidsdk.YouzanToken;

import org.json.JSONObject;

/**
 * 功能：有赞的Processor
 */
public class YouZanProcessor extends BaseHttpProcessor {
    public static YouZanProcessor getInstance() {
        return (YouZanProcessor) getInstance(YouZanProcessor.class);
    }

    @Override
    protected Class<? extends RequestSetting> bindRequestSetting() {
        return YouZanActionType.class;
    }

    @Override
    protected void processBusiness(IRequest request, IResponse response) {
        int taskId = request.getActionId();
        int resultCode = response.getResultCode();
        // Only the login action with result code 0 is handled; any other action or code leaves the
        // response untouched.
        if (taskId == YouZanActionType.YOUZAN_LOGIN && resultCode == 0) {
            JSONObject json = (JSONObject) response.getNetOriginalData();
            // A reply without a data key sets no result data.
            if (json != null && json.has("data")) {
                JSONObject object = json.optJSONObject("data");
                YouzanToken token = new YouzanToken();
                // Missing fields become empty strings rather than null.
                token.setAccessToken(object.optString("accessToken",""));
                token.setCookieKey(object.optString("cookieKey",""));
                token.setCookieValue(object.optString("cookieValue",""));
                response.setResultData(token);
            }
        }
    }
}
