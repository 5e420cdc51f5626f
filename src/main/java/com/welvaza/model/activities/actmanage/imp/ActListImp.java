/*
 * Requests the activity list by sending the given JSON body string as ACT_MANAGE_LIST_INFO through
 * ActManageProcessor, which ActManageAction maps to a JSON POST to queryActivitys.
 */
package com.welvaza.model.activities.actmanage.imp;

import com.framework.lib.net.Cancelable;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.model.activities.actmanage.action.ActManageAction;
import com.welvaza.model.activities.actmanage.logic.ActManageProcessor;

/**
 * Description: 活动列表 网络请求
 */
public class ActListImp extends BaseModel {
    /**
     * 活动列表
     */
    public void getActManageListInfo(String body, Cancelable cancelable) {
        processNetAction(ActManageProcessor.getInstance(), ActManageAction.ACT_MANAGE_LIST_INFO, body.toString(), cancelable);
    }
}
