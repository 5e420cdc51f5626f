/*
 * Turns pay-related replies into typed results. Payment-method lists become lists parsed by Gson,
 * pay submissions become a PayReq, and anything else becomes the data's JSON text. Only a
 * successful reply whose body is a JSON object is parsed. The branch depends on both the action id
 * and the shape of "data", so a list action whose data is not an array falls through to the string
 * branch.
 */
package com.welvaza.model.pay.logic;

import com.framework.lib.net.ApiRequest;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.welvaza.model.common.BaseHttpProcessor;
import com.welvaza.model.pay.action.PayActionType;
import com.welvaza.model.pay.model.OrderPayMethodInfo;
import com.welvaza.model.pay.model.PaymentMethodInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 支付：支付方式列表、下单支付参数、支付状态
 */
public class PayProcessor extends BaseHttpProcessor {

    public static PayProcessor getInstance() {
        return (PayProcessor) getInstance(PayProcessor.class);
    }

    @Override
    protected Class<? extends ApiRequest> bindRequestSetting() {
        return PayActionType.class;
    }

    @Override
    protected void processBusiness(IRequest request, IResponse response) {
        if (response.getResultCode() != 0 || !(response.getNetOriginalData() instanceof JSONObject)) {
            return;
        }
        // opt returns the raw value, which may be an array, an object, a primitive,
        // JSONObject.NULL or null. Each branch below checks the shape it needs.
        Object data = ((JSONObject) response.getNetOriginalData()).opt("data");
        int actionId = request.getActionId();
        if (actionId == PayActionType.SERVICE_PAY_METHOD_LIST && data instanceof JSONArray) {
            // The TypeToken keeps the element type for Gson. JSON keys must match the
            // OrderPayMethodInfo field names, and any key without a matching field is ignored.
            ArrayList<OrderPayMethodInfo> methods = new Gson().fromJson(data.toString(), new TypeToken<ArrayList<OrderPayMethodInfo>>() {
            }.getType());
            response.setResultData(methods);
        } else if ((actionId == PayActionType.PAY_MODE_FOR_QCH || actionId == PayActionType.POLL_PAY_MODE_LIST
                || actionId == PayActionType.POLL_PAY_MODE_LIST_V2) && data instanceof JSONArray) {
            // The three poll and QCH list actions share PaymentMethodInfo as their element type.
            ArrayList<PaymentMethodInfo> methods = new Gson().fromJson(data.toString(), new TypeToken<ArrayList<PaymentMethodInfo>>() {
            }.getType());
            response.setResultData(methods);
        } else if ((actionId == PayActionType.SERVICE_ORDER_PAY || actionId == PayActionType.SERVICE_MERGE_PAY
                || actionId == PayActionType.SUBMIT_PAY_REQUESTID || actionId == PayActionType.POLL_SUBMIT_PAY) && data instanceof JSONObject) {
            // 微信支付参数；聚合支付的支付地址放在 extData
            JSONObject pay = (JSONObject) data;
            // Each PayReq field is read from a lowercase key of the reply, and a missing key gives
            // "".
            PayReq req = new PayReq();
            req.appId = pay.optString("appid");
            req.partnerId = pay.optString("partnerid");
            req.prepayId = pay.optString("prepayid");
            req.packageValue = pay.optString("package");
            req.nonceStr = pay.optString("noncestr");
            req.timeStamp = pay.optString("timestamp");
            req.sign = pay.optString("sign");
            req.extData = pay.optString("payUrl");
            response.setResultData(req);
        } else {
            // Null or JSON null data gives a null result, and any other value gives its text. For
            // example, data 5 gives "5".
            response.setResultData(data == null || data == JSONObject.NULL ? null : data.toString());
        }
    }
}
