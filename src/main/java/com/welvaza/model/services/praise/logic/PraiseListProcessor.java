/*
 * Turns a successful neighbour praise list answer into a PraiseDetailListInfo by handing the data
 * object to Gson. Other actions, non-zero codes and non-object bodies are passed through
 * untouched.
 */
package com.welvaza.model.services.praise.logic;

import com.framework.lib.net.ApiRequest;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.google.gson.Gson;
import com.welvaza.model.common.BaseHttpProcessor;
import com.welvaza.model.services.praise.action.PraiseActionType;
import com.welvaza.model.services.praise.model.PraiseDetailListInfo;

import org.json.JSONObject;

/**
 * 邻里表扬列表数据处理
 */
public class PraiseListProcessor extends BaseHttpProcessor {

    public static PraiseListProcessor getInstance() {
        return (PraiseListProcessor) getInstance(PraiseListProcessor.class);
    }

    @Override
    protected Class<? extends ApiRequest> bindRequestSetting() {
        return PraiseActionType.class;
    }

    @Override
    protected void processBusiness(IRequest request, IResponse response) {
        // Any other action id, an error code, or a body that is not a JSON object returns without
        // setting result data.
        if (request.getActionId() != PraiseActionType.NEIGHBOR_QUIZ_LIST || response.getResultCode() != 0
                || !(response.getNetOriginalData() instanceof JSONObject)) {
            return;
        }
        JSONObject data = ((JSONObject) response.getNetOriginalData()).optJSONObject("data");
        if (data != null) {
            // The data object is re-serialised to text so that Gson can map its keys onto
            // PraiseDetailListInfo fields; a missing data key leaves the result unset.
            response.setResultData(new Gson().fromJson(data.toString(), PraiseDetailListInfo.class));
        }
    }
}
