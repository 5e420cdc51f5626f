/*
 * Declares the convenience-info action ids and builds URLs for the two network requests, both
 * posted as forms.
 */
package com.welvaza.model.services.page.action;

import com.framework.lib.net.ApiRequest;

/**
 * 便民信息请求设置
 */
public class PageActionType extends ApiRequest {
    /** 与本地id/版本比对，取需更新的便民信息id */
    public static final int PAGE_IDS = id();
    /** 按id取便民信息，存入本地后给出全部 */
    public static final int PAGE_LIST = id();
    /** 本地某分类的便民信息 */
    public static final int PAGE_DB_LIST = id();

    public PageActionType(int actionId, Object tag) {
        super(actionId, tag);
    }

    @Override
    public void build(int actionId, Object tag) {
        // PAGE_DB_LIST gets no URL here. PageImp runs it as a local action.
        if (actionId == PAGE_IDS) {
            url("uhomecp-app/convenient/findConvenientIds.json").postForm();
        } else if (actionId == PAGE_LIST) {
            url("uhomecp-app/convenient/findConvenientByIds.json").postForm();
        }
    }
}
