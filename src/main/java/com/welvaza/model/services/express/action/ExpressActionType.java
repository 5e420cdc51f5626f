/*
 * Declares the express action ids and builds URLs for the four network requests. The id and
 * version check and the fetch by ids post forms, while the two detail requests do not.
 */
package com.welvaza.model.services.express.action;

import com.framework.lib.net.ApiRequest;

/**
 * 快递请求设置
 */
public class ExpressActionType extends ApiRequest {
    /** 本地快递列表 */
    public static final int EXPRESS_DB_LIST = id();
    /** 与本地id/版本比对，取需更新与已删除的快递id */
    public static final int EXPRESS_IDS = id();
    /** 按id取收件快递并存入本地 */
    public static final int EXPRESS_RECEIVE_LIST = id();
    /** 收件详情 */
    public static final int EXPRESS_RECEIVE_DETAIL = id();
    /** 寄件详情 */
    public static final int EXPRESS_SEND_DETAIL = id();

    public ExpressActionType(int actionId, Object tag) {
        super(actionId, tag);
    }

    @Override
    public void build(int actionId, Object tag) {
        // EXPRESS_DB_LIST gets no URL here. ExpressImp runs it as a local action, and
        // ExpressProcessor answers it from the database.
        if (actionId == EXPRESS_IDS) {
            url("uhomecp-app/express/findExpressIds.json").postForm();
        } else if (actionId == EXPRESS_RECEIVE_LIST) {
            url("uhomecp-app/express/findExpressByIds.json").postForm();
        } else if (actionId == EXPRESS_RECEIVE_DETAIL) {
            // The detail requests skip postForm, unlike the sync requests above.
            url("uhomecp-app/express/findExpressDetail.json?");
        } else if (actionId == EXPRESS_SEND_DETAIL) {
            url("uhomecp-app/express/findSendExpressDetail.json?");
        }
    }
}
