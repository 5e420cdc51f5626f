/*
 * Reads stored activities for the list screen, optionally only those with a given recommend flag.
 */
package com.welvaza.model.activities.act.imp;

import com.framework.lib.net.Cancelable;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.model.activities.act.action.ActActionType;
import com.welvaza.model.activities.act.logic.MyActProcessor;

/**
 * 活动列表（本地）
 */
public class ActListImp extends BaseModel {

    /**
     * @param top 推荐标识，空时取全部
     */
    public void getActDB(String top, Cancelable callback) {
        // top is passed as the request data; the processor turns it into an ISTOP=? filter, e.g.
        // "2" keeps only recommended rows.
        processLocalAction(MyActProcessor.getInstance(), ActActionType.ACT_DB_LIST, top, callback);
    }
}
