/*
 * Declares the employee appraising action ids and builds each request's URL from the id.
 */
package com.welvaza.model.services.appraising.action;

import com.framework.lib.net.ApiRequest;

/**
 * 员工评优请求设置
 */
public class AppraisingActionType extends ApiRequest {
    /** 评优活动列表 */
    public static final int APPRAISING_LIST = id();
    /** 员工详情 */
    public static final int EMPLOYEE_DETAIL = id();

    public AppraisingActionType(int actionId, Object tag) {
        super(actionId, tag);
    }

    @Override
    public void build(int actionId, Object tag) {
        // The activity list is posted as a form.
        if (actionId == APPRAISING_LIST) {
            url("uhomecp-app/appraising/activityList.json").postForm();
        } else if (actionId == EMPLOYEE_DETAIL) {
            // Unlike the list request, this one does not call postForm.
            url("uhomecp-app/appraising/employeeDetail.json?");
        }
    }
}
