/*
 * Turns responses to the community quiz requests bound in BBSRequstSetting into result data.
 * processBusiness runs once per request and picks a parser by action id. Quiz lists and quiz
 * details are mapped by Gson into QuizListInfo and QuizDetailInfo. Every other action gets the raw
 * data text, or the server message when data is absent.
 */
package com.welvaza.model.common.logic;

import com.framework.lib.net.ApiRequest;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.google.gson.Gson;
import com.welvaza.model.common.BaseHttpProcessor;
import com.welvaza.model.common.action.BBSRequstSetting;
import com.welvaza.model.common.model.QuizDetailInfo;
import com.welvaza.model.common.model.QuizListInfo;

import org.json.JSONObject;

/**
 * 问答、评论、点赞等通用社区接口
 */
public class CommonQuizProcessor extends BaseHttpProcessor {

    public static CommonQuizProcessor getInstance() {
        return (CommonQuizProcessor) getInstance(CommonQuizProcessor.class);
    }

    @Override
    protected Class<? extends ApiRequest> bindRequestSetting() {
        return BBSRequstSetting.class;
    }

    /**
     * 问答列表给 QuizListInfo，问答详情给 QuizDetailInfo，其余给 data 原文（无 data 时给提示语）
     */
    @Override
    protected void processBusiness(IRequest request, IResponse response) {
        // A non-zero result code, or a body that is not a JSON object, leaves the result data
        // unset.
        if (response.getResultCode() != 0 || !(response.getNetOriginalData() instanceof JSONObject)) {
            return;
        }
        JSONObject root = (JSONObject) response.getNetOriginalData();
        Object data = root.opt("data");
        int actionId = request.getActionId();
        if (actionId == BBSRequstSetting.PICTORIAL_QUIZ_LIST && data instanceof JSONObject) {
            response.setResultData(new Gson().fromJson(data.toString(), QuizListInfo.class));
        } else if (actionId == BBSRequstSetting.QUIZ_DETAIL && data instanceof JSONObject) {
            response.setResultData(new Gson().fromJson(data.toString(), QuizDetailInfo.class));
        } else {
            // Covers JSON null as well as a missing key. A list or detail action whose data is not
            // an object also lands here and gets the data text.
            response.setResultData(data == null || data == JSONObject.NULL ? root.optString("message") : data.toString());
        }
    }
}
