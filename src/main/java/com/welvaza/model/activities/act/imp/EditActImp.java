/*
 * Model for editing an activity. It loads the existing one from the local table by name or from
 * the server by serviceId, uploads new pictures, then sends ACT_UPDATE; updateMy sends the join,
 * quit or cancel action.
 */
package com.welvaza.model.activities.act.imp;

import com.framework.lib.net.Cancelable;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.model.activities.act.action.ActActionType;
import com.welvaza.model.activities.act.logic.MyActProcessor;
import com.welvaza.model.common.action.CommonRequestSetting;
import com.welvaza.model.common.logic.FileHttpProcessor;

import java.util.List;
import java.util.HashMap;
import java.util.Map;

/**
 * 修改活动
 */
public class EditActImp extends BaseModel {

    /**
     * The pictures go up first; the answer is the stored picture path.
     */
    public void upload(List<String> images, Cancelable callback) {
        processNetAction(FileHttpProcessor.getInstance(), CommonRequestSetting.MULTIPART_UPLOAD, images, callback);
    }

    /**
     * 按活动名称取本地活动
     */
    public void getDetailDB(String name, Cancelable callback) {
        // A plain String is taken as the activity name, because the processor switches to the
        // serviceId lookup only when handed a Map; the answer is the first matching row, newest
        // start first, or null.
        processLocalAction(MyActProcessor.getInstance(), ActActionType.ACT_DB_DETAIL, name, callback);
    }

    public void getDetail(String serviceId, Cancelable callback) {
        // The server answer is stored in the local table before it is returned.
        processNetAction(MyActProcessor.getInstance(), ActActionType.ACT_DETAIL, serviceIdParam(serviceId), callback);
    }

    public void update(Map<String, String> params, Cancelable callback) {
        // MyActProcessor parses no result for ACT_UPDATE, so the local row stays as it was until a
        // later sync or detail fetch.
        processNetAction(MyActProcessor.getInstance(), ActActionType.ACT_UPDATE, params, callback);
    }

    public void updateMy(Map<String, String> params, Cancelable callback) {
        processNetAction(MyActProcessor.getInstance(), ActActionType.ACT_UPDATE_MY, params, callback);
    }

    /**
     * Builds the single-entry map {"serviceId": id} for the detail request.
     */
    private static HashMap<String, String> serviceIdParam(String serviceId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("serviceId", serviceId);
        return params;
    }
}
