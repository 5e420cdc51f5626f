/*
 * Refreshes the offline activity invitation list by sending params as ACT_MANAGE_LINE_INVITATION,
 * a JSON POST to queryInvitation.
 */
package com.welvaza.model.activities.actmanage.imp;

import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.model.activities.actmanage.action.ActManageAction;
import com.welvaza.model.activities.actmanage.logic.ActManageProcessor;

/**
 * 线下活动领取邀请单
 *
 */
public class LineInvitImp extends BaseModel {

    /**
     * 刷新线下活动领取邀请单列表
     */
    public void refreshLineInvit(String params, CollectionResultCallback cancelable) {
        // params is the JSON body as a string and is forwarded unchanged with the list callback.
        processNetAction(ActManageProcessor.getInstance(), ActManageAction.ACT_MANAGE_LINE_INVITATION, params,cancelable);
    }

}
