/*
 * Parses appraising replies with Gson into AppraisingData for the activity list and into
 * EmployeeDetailInfo for one employee. Parsing happens only when the result code is 0, the body is
 * a JSON object, and its "data" is an object. Otherwise no result data is set. The model field
 * names must match the JSON keys, because Gson maps them by name.
 */
package com.welvaza.model.services.appraising.logic;

import com.framework.lib.net.ApiRequest;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.google.gson.Gson;
import com.welvaza.model.common.BaseHttpProcessor;
import com.welvaza.model.services.appraising.action.AppraisingActionType;
import com.welvaza.model.services.appraising.model.AppraisingData;
import com.welvaza.model.services.appraising.model.EmployeeDetailInfo;

import org.json.JSONObject;

/**
 * 员工评优数据处理
 */
public class AppraisingProcessor extends BaseHttpProcessor {

    public static AppraisingProcessor getInstance() {
        return (AppraisingProcessor) getInstance(AppraisingProcessor.class);
    }

    @Override
    protected Class<? extends ApiRequest> bindRequestSetting() {
        return AppraisingActionType.class;
    }

    @Override
    protected void processBusiness(IRequest request, IResponse response) {
        // Stops on a failed result code or a body that is not an object.
        if (response.getResultCode() != 0 || !(response.getNetOriginalData() instanceof JSONObject)) {
            return;
        }
        JSONObject data = ((JSONObject) response.getNetOriginalData()).optJSONObject("data");
        // A missing or non-object "data" leaves the result unset, even on success.
        if (data == null) {
            return;
        }
        if (request.getActionId() == AppraisingActionType.APPRAISING_LIST) {
            // Gson also fills the nested activity list, each activity's employees and the
            // paginator from the same text.
            response.setResultData(new Gson().fromJson(data.toString(), AppraisingData.class));
        } else if (request.getActionId() == AppraisingActionType.EMPLOYEE_DETAIL) {
            response.setResultData(new Gson().fromJson(data.toString(), EmployeeDetailInfo.class));
        }
    }
}
