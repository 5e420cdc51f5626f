/*
 * Data for the "my activities" screen: either the server list or the local rows tied to the
 * current user.
 */
package com.welvaza.model.activities.act.imp;

import com.framework.lib.net.Cancelable;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.model.activities.act.action.ActActionType;
import com.welvaza.model.activities.act.logic.MyActProcessor;

/**
 * 我的活动
 */
public class MyGroupImp extends BaseModel {

    public void getMyList(Cancelable callback) {
        // Besides storing every returned activity, the processor records the answer's groupId,
        // which getGroupId returns later.
        processNetAction(MyActProcessor.getInstance(), ActActionType.ACT_MY_LIST, null, callback);
    }

    public void getMygroupDB(Cancelable callback) {
        // Answers the rows the user issued or has joined, newest start first.
        processLocalAction(MyActProcessor.getInstance(), ActActionType.ACT_MY_DB_LIST, null, callback);
    }
}
