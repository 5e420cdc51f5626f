/*
 * Drives the sync of the local activity table. getIdList sends the stored id/version pairs,
 * getAllNewList fetches activities by id so they are stored, and getActDB reads the table back.
 */
package com.welvaza.model.activities.act.imp;

import com.framework.lib.net.Cancelable;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.model.activities.act.action.ActActionType;
import com.welvaza.model.activities.act.logic.MyActProcessor;

import java.util.HashMap;
import java.util.Map;

/**
 * 活动分类列表：本地列表与按id/版本同步
 */
public class ActClassifyListImp extends BaseModel {

    /**
     * Null request data means the ACT_DB_LIST branch applies no recommend filter and returns every
     * stored activity.
     */
    public void getActDB(Cancelable callback) {
        processLocalAction(MyActProcessor.getInstance(), ActActionType.ACT_DB_LIST, null, callback);
    }

    /**
     * Sends the id and version of every stored activity; the answer names what to fetch.
     */
    public void getIdList(Cancelable callback) {
        Map<String, String> params = new HashMap<>();
        // The JSON array text of id/version objects, e.g. [{"id":7,"version":3}]; it is "[]" when
        // the table has no rows.
        params.put("idVersions", MyActProcessor.getInstance().queryIdVersions().toString());
        processNetAction(MyActProcessor.getInstance(), ActActionType.ACT_IDS, params, callback);
    }

    public void getAllNewList(Map<String, String> params, Cancelable callback) {
        processNetAction(MyActProcessor.getInstance(), ActActionType.ACT_LIST_BY_IDS, params, callback);
    }
}
