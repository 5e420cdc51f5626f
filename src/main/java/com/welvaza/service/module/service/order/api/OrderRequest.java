/*
 * Maps request action ids to order service endpoints. build compares the id against the constants
 * and sets the URL. Most URLs are full URLs built from AppConfig.webBaseUrl through
 * urlWithoutBaseDomain, and SAVE_QUIZ uses a relative path through url. Nine ids are marked
 * postJson, the five query endpoints ending in "?" are not, and eight ids get an explicit JSON
 * Content-Type header.
 */
package com.welvaza.service.module.service.order.api;

import com.framework.lib.net.ApiRequest;
import okhttp3.Headers;
import com.welvaza.baselib.config.AppConfig;

/**
 * 订单相关接口.
 */

public class OrderRequest extends ApiRequest {
    public OrderRequest(int actionId, Object tag) {
        super(actionId, tag);
    }

    /**
     * Each id comes from id(). build compares them with ==, so two equal values would always take
     * the first matching branch.
     */
    public static final int QUERY_SERVICE_LIST = id();//服务大类
    public static final int QUERY_SERV_FORM_LIST = id();
    public static final int SUBMIT_ORDER = id();//提交预约
    public static final int QUERY_CUST_HIS_SUBMIT_ORDER = id();
    public static final int QUERY_ORDER_DETAIL = id();//查看预约
    public static final int HANDLE_ORDER = id();
    public static final int QUERY_ACTION_FORMS = id();
    public static final int GET_BESPEAK_OPTION = id();
    public static final int SAVE_QUIZ = id();
    public static final int QUERY_PAY_DETAIL = id();//缴费结果
    public static final int QUERY_BUS_ORDER_LIST = id();//业务办理历史
    public static final int QUERY_ORDER_BASE_INFO = id();//业务办理查看
    public static final int QUERY_TRACK_LIST = id();//办理进度
    public static final int CANCEL_ORDER = id();//取消业务办理

    @Override
    public void build(int actionId, Object tag) {
        // An id that matches no branch sets no URL and adds no header.
        if (actionId == QUERY_SERVICE_LIST) {
            urlWithoutBaseDomain(AppConfig.webBaseUrl + "order-user-api/rest-api/v5/order/template/queryServiceList.json").postJson();
        } else if (actionId == QUERY_SERV_FORM_LIST) {
            urlWithoutBaseDomain(AppConfig.webBaseUrl + "order-user-api/rest-api/v5/order/template/queryServFormList.json").postJson();
        } else if (actionId == SUBMIT_ORDER) {
            urlWithoutBaseDomain(AppConfig.webBaseUrl + "order-user-api/rest-api/v5/order/handle/submitOrder.json").postJson();
        } else if (actionId == QUERY_CUST_HIS_SUBMIT_ORDER) {
            urlWithoutBaseDomain(AppConfig.webBaseUrl + "order-user-api/rest-api/v5/order/query/queryCustHisSubmitOrder.json").postJson();
        } else if (actionId == QUERY_ORDER_DETAIL) {
            // This endpoint, like the other four ending in "?", is not marked postJson.
            urlWithoutBaseDomain(AppConfig.webBaseUrl + "order-user-api/rest-api/v5/order/query/queryOrderDetail.json?");
        } else if (actionId == HANDLE_ORDER) {
            urlWithoutBaseDomain(AppConfig.webBaseUrl + "order-user-api/rest-api/v5/order/handle/handleOrder.json").postJson();
        } else if (actionId == QUERY_ACTION_FORMS) {
            urlWithoutBaseDomain(AppConfig.webBaseUrl + "order-user-api/rest-api/v5/order/query/queryActionForms.json").postJson();
        } else if (actionId == GET_BESPEAK_OPTION) {
            urlWithoutBaseDomain(AppConfig.webBaseUrl + "order-user-api/rest-api/v5/order/common/getBespeakOption.json?");
        } else if (actionId == QUERY_PAY_DETAIL) {
            urlWithoutBaseDomain(AppConfig.webBaseUrl + "order-user-api/rest-api/v5/order/paid/queryPayDetail.json?");
        } else if (actionId == SAVE_QUIZ) {
            // The only path given relative to the ApiRequest base domain instead of being built
            // from webBaseUrl.
            url("cms-api/quiz/saveQuiz").postJson();
        } else if (actionId == QUERY_BUS_ORDER_LIST) {
            urlWithoutBaseDomain(AppConfig.webBaseUrl + "business-accept-web/rest-api/v1/service/busOrderCommon/queryBusOrderListByConditionAPP").postJson();
        } else if (actionId == QUERY_TRACK_LIST) {
            urlWithoutBaseDomain(AppConfig.webBaseUrl + "order-user-api/rest-api/v5/order/query/queryTrackList.json?");
        } else if (actionId == QUERY_ORDER_BASE_INFO) {
            urlWithoutBaseDomain(AppConfig.webBaseUrl + "order-user-api/rest-api/v5/order/query/queryOrderBaseInfo.json?");
        } else if (actionId == CANCEL_ORDER) {
            urlWithoutBaseDomain(AppConfig.webBaseUrl + "order-user-api/rest-api/v5/order/handle/cancelOrder.json").postJson();
        }
        // Adds the JSON Content-Type header for these eight ids. The other postJson id, SAVE_QUIZ,
        // and the "?" query endpoints get no header from this step.
        if (actionId == QUERY_SERVICE_LIST
                || actionId == QUERY_CUST_HIS_SUBMIT_ORDER
                || actionId == QUERY_SERV_FORM_LIST || actionId == SUBMIT_ORDER
                || actionId == QUERY_ACTION_FORMS || actionId == HANDLE_ORDER
                || actionId == QUERY_BUS_ORDER_LIST || actionId == CANCEL_ORDER) {
            headers(new Headers.Builder().add("Content-Type", "application/json"));
        }
    }
}
