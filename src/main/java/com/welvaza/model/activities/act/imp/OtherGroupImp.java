/*
 * Data for the "other activities" screen: either the server list or the local rows the current
 * user neither issued nor joined.
 */
package com.welvaza.model.activities.act.imp;

import com.framework.lib.net.Cancelable;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.model.activities.act.action.ActActionType;
import com.welvaza.model.activities.act.logic.MyActProcessor;

/**
 * 其他活动
 */
public class OtherGroupImp extends BaseModel {

    public void getListForPage(Cancelable callback) {
        // Sends no parameters; each returned activity is also written to the local table.
        processNetAction(MyActProcessor.getInstance(), ActActionType.ACT_OTHER_LIST, null, callback);
    }

    public void getOtherGroupDB(Cancelable callback) {
        // Uses the negated my-activity filter, so rows the user issued or joined are left out.
        processLocalAction(MyActProcessor.getInstance(), ActActionType.ACT_OTHER_DB_LIST, null, callback);
    }
}
