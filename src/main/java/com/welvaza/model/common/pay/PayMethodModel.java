/*
 * Issues payment network calls through PayProcessor; each method picks a PayActionType and passes
 * one parameter plus the caller's Cancelable. Three request-id calls cover bills, orders and month
 * cards. Three submit calls send the payment form maps. The poll calls send a request id to ask
 * for the submit outcome or the payment mode list. Results come back through the callback, not as
 * return values.
 */
package com.welvaza.model.common.pay;

import com.framework.lib.net.Cancelable;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.model.pay.action.PayActionType;
import com.welvaza.model.pay.logic.PayProcessor;

import java.util.Map;

/**
 * 缴费、订单、月卡的支付：取支付方式、提交支付、轮询结果
 */
public class PayMethodModel extends BaseModel {

    /** 支付方式的站点：1 账单 */
    private static final int SITE_BILLS = 1;

    public void billsRequestId(Cancelable callback) {
        // Bills always use site 1, sent as the string "1"; ordersRequestId lets the caller choose
        // the site instead.
        processNetAction(PayProcessor.getInstance(), PayActionType.PAY_MODE_REQUESTID, String.valueOf(SITE_BILLS), callback);
    }

    public void ordersRequestId(int site, Cancelable callback) {
        processNetAction(PayProcessor.getInstance(), PayActionType.PAY_MODE_REQUESTID, String.valueOf(site), callback);
    }

    public void monthCardRequestId(String communityId, Cancelable callback) {
        // Month cards are keyed by community id rather than by a site number.
        processNetAction(PayProcessor.getInstance(), PayActionType.PAY_MODE_REQUESTID_FOR_MOONCARD, communityId, callback);
    }

    public void submitBillsPay(Map<String, String> params, Cancelable callback) {
        processNetAction(PayProcessor.getInstance(), PayActionType.SUBMIT_PAY_REQUESTID, params, callback);
    }

    public void submitOrdersPay(Map<String, String> params, Cancelable callback) {
        processNetAction(PayProcessor.getInstance(), PayActionType.SUBMIT_ORDER_PAY_REQUESTID, params, callback);
    }

    public void submitMonthCardPay(Map<String, String> params, Cancelable callback) {
        processNetAction(PayProcessor.getInstance(), PayActionType.NEW_MOONCARD_PAY_FEE, params, callback);
    }

    public void pollSubmitPay(String requestId, Cancelable callback) {
        processNetAction(PayProcessor.getInstance(), PayActionType.POLL_SUBMIT_PAY, requestId, callback);
    }

    public void pollMethod(String requestId, Cancelable callback) {
        processNetAction(PayProcessor.getInstance(), PayActionType.POLL_PAY_MODE_LIST, requestId, callback);
    }

    public void pollMethodV2(String requestId, Cancelable callback) {
        processNetAction(PayProcessor.getInstance(), PayActionType.POLL_PAY_MODE_LIST_V2, requestId, callback);
    }
}
