/*
 * Starts the two appraising requests by passing the caller's params and callback to
 * processNetAction along with AppraisingProcessor, which parses the replies.
 */
package com.welvaza.model.services.appraising.imp;

import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.model.services.appraising.action.AppraisingActionType;
import com.welvaza.model.services.appraising.logic.AppraisingProcessor;

import java.util.Map;

/**
 * 员工评优
 */
public class AppraisingImp extends BaseModel {

    /**
     * Loads the activity list; params are sent as given.
     */
    public void refreshData(Map<String, String> params, CollectionResultCallback callback) {
        processNetAction(AppraisingProcessor.getInstance(), AppraisingActionType.APPRAISING_LIST, params, callback);
    }

    public void refreshEmployeeData(Map<String, String> params, CollectionResultCallback callback) {
        processNetAction(AppraisingProcessor.getInstance(), AppraisingActionType.EMPLOYEE_DETAIL, params, callback);
    }
}
