/*
 * Sends the app's payment-related network requests by passing an action type and a body to
 * BaseModel.processNetAction. PayProcessor handles the pay-method list, order pay and merged pay,
 * and FileHttpProcessor handles the signature image upload. The method-list and upload bodies are
 * sent as maps, while order pay and merged pay are converted to JSON strings first.
 */
package com.welvaza.model.common.pay;

import com.framework.lib.net.Cancelable;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.model.common.action.CommonRequestSetting;
import com.welvaza.model.common.logic.FileHttpProcessor;
import com.welvaza.model.pay.action.PayActionType;
import com.welvaza.model.pay.logic.PayProcessor;

import java.util.Map;

import org.json.JSONObject;

public class ServicePayModel extends BaseModel {
    public void requestPayMethodList(Map<String, String> pars, Cancelable cancelCallback) {
        processNetAction(PayProcessor.getInstance(), PayActionType.SERVICE_PAY_METHOD_LIST, pars, null, cancelCallback);
    }

    public void serviceWxPay(JSONObject params, Cancelable cancelCallback) {
        processNetAction(PayProcessor.getInstance(), PayActionType.SERVICE_ORDER_PAY, params.toString(), null, cancelCallback);
    }

    /**
     * 上传签名图片
     */
    public void uploadSignaturePic(Map<String, String> params, Cancelable cancelCB) {
        processNetAction(FileHttpProcessor.getInstance(), CommonRequestSetting.UPLOAD_B, params, null, cancelCB);
    }

    //合并支付
    public void mergePay(Map<String, String> params, Cancelable cancelCallback) {
        // new JSONObject(params) turns each map entry into a string property of the body.
        processNetAction(PayProcessor.getInstance(), PayActionType.SERVICE_MERGE_PAY, new JSONObject(params).toString(), null, cancelCallback);
    }
}
