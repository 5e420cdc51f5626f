/*
 * Declares the action ids of the bill API calls and maps each to its endpoint and request body
 * format. The ids come from id() when the class loads, in declaration order. build compares the
 * given id with each constant and sets a URL under AppConfig.webBaseUrl. Every endpoint posts JSON
 * except setNoPaperId, which posts a form, and an unmatched id leaves the request unconfigured.
 */
package com.welvaza.pay.moudle.bill.request;

import com.framework.lib.net.ApiRequest;
import com.welvaza.baselib.config.AppConfig;

public class BillRequest extends ApiRequest {

    /**
     * The no-paper ids are declared first, so they take the first ids issued; the order matters
     * only in that each constant gets its own value.
     */
    public static final int noPaperConfigId = id();
    public static final int setNoPaperId = id();

    public static final int monthBillId = id();
    public static final int owesBillId = id();
    public static final int futureBillId = id();
    public static final int discRuleMatchId = id();
    public static final int payLogId = id();
    public static final int payLogDetailId = id();
    public static final int discRuleQueryId = id();

    /**
     * The given actionId is passed to the parent, and the same id is later handed to build to pick
     * the endpoint.
     */
    public BillRequest(int actionId, Object tag) {
        super(actionId, tag);
    }

    @Override
    public void build(int actionId, Object obj) {
        if (actionId == monthBillId) {
            // urlWithoutBaseDomain takes the full URL built here from webBaseUrl rather than
            // adding a default domain.
            urlWithoutBaseDomain(AppConfig.webBaseUrl + "charging-api/rest-api/v3/ysPaymentApiController/monthBillV2").postJson();
        } else if (actionId == owesBillId) {
            urlWithoutBaseDomain(AppConfig.webBaseUrl + "charging-api/rest-api/v3/ysPaymentApiController/owesBillV2").postJson();
        } else if (actionId == futureBillId) {
            urlWithoutBaseDomain(AppConfig.webBaseUrl + "charging-api/rest-api/v3/ysPaymentApiController/futureBillV2").postJson();
        } else if (actionId == discRuleMatchId) {
            urlWithoutBaseDomain(AppConfig.webBaseUrl + "charging-api/rest-api/v3/ysPaymentApiController/discRuleMatch").postJson();
        } else if (actionId == payLogId) {
            urlWithoutBaseDomain(AppConfig.webBaseUrl + "charging-api/rest-api/v3/ysPaymentApiController/getPayLogByApp").postJson();
        } else if (actionId == payLogDetailId) {
            urlWithoutBaseDomain(AppConfig.webBaseUrl + "charging-api/rest-api/v3/ysPaymentApiController/getPayLogDetailByApp").postJson();
        } else if (actionId == noPaperConfigId) {
            urlWithoutBaseDomain(AppConfig.webBaseUrl + "charging-user-api/rest-api/v1/nopaper/getNoPaperConfig").postJson();
        } else if (actionId == setNoPaperId) {
            // Only this endpoint takes form-encoded fields instead of a JSON body, so its
            // parameters must be flat key and value pairs.
            urlWithoutBaseDomain(AppConfig.webBaseUrl + "uhomecp-esgateway/rest-api/v1/nopaper/setNoPaperByHouseId.json").postForm();
        } else if (actionId == discRuleQueryId) {
            urlWithoutBaseDomain(AppConfig.webBaseUrl + "charging-api/rest-api/v3/ysPaymentApiController/discRuleQuery").postJson();
        }
    }
}
