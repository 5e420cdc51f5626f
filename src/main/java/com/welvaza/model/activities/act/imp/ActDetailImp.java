/*
 * Network and local calls for one activity's detail screen, each routed through the MyActProcessor
 * singleton with an ActActionType id; results reach the Cancelable callback.
 */
package com.welvaza.model.activities.act.imp;

import com.framework.lib.net.Cancelable;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.model.activities.act.action.ActActionType;
import com.welvaza.model.activities.act.logic.MyActProcessor;

import java.util.HashMap;
import java.util.Map;

/**
 * 活动详情
 */
public class ActDetailImp extends BaseModel {

    /**
     * The processor also writes the detail answer to the local table, so a later
     * requestActDetailDB with the same serviceId finds it.
     */
    public void requestActDetail(String serviceId, Cancelable callback) {
        processNetAction(MyActProcessor.getInstance(), ActActionType.ACT_DETAIL, serviceIdParam(serviceId), callback);
    }

    /**
     * params must carry "serviceId"; the processor matches on that key and answers the first row
     * found, or null.
     */
    public void requestActDetailDB(Map<String, String> params, Cancelable callback) {
        processLocalAction(MyActProcessor.getInstance(), ActActionType.ACT_DB_DETAIL, params, callback);
    }

    public void updateMy(Map<String, String> params, Cancelable callback) {
        processNetAction(MyActProcessor.getInstance(), ActActionType.ACT_UPDATE_MY, params, callback);
    }

    /**
     * Answers a list of ContactInfo parsed from the "data" array, or no result data when that
     * array is missing.
     */
    public void queryUserGroup(String serviceId, Cancelable callback) {
        processNetAction(MyActProcessor.getInstance(), ActActionType.ACT_USER_GROUP, serviceIdParam(serviceId), callback);
    }

    public void checkActivityPersonnum(Map<String, String> params, Cancelable callback) {
        processNetAction(MyActProcessor.getInstance(), ActActionType.ACT_CHECK_PERSON_NUM, params, callback);
    }

    /**
     * Sends ACT_SIGN_UP with the given form parameters; the processor has no parsing branch for
     * it, so no result data is set and the local table is unchanged.
     */
    public void save(Map<String, String> params, Cancelable callback) {
        processNetAction(MyActProcessor.getInstance(), ActActionType.ACT_SIGN_UP, params, callback);
    }

    /**
     * Builds the single-entry map {"serviceId": id} used by the detail and member requests; a null
     * id is stored as a null value.
     */
    private static HashMap<String, String> serviceIdParam(String serviceId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("serviceId", serviceId);
        return params;
    }
}
