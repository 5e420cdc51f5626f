package com.welvaza.model.activities.actmanage.imp;

import com.framework.lib.net.Cancelable;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.model.activities.actmanage.action.ActManageAction;
import com.welvaza.model.activities.actmanage.logic.ActManageProcessor;

/**
 * Description: 晒图详情Model层
 */
public class ActManageDetailTempImp extends BaseModel {

    /**
     * 获取详情
     */
    public void actManageDetail(String bodyJson, Cancelable cancelable) {
        // This is the same action as ActManageDetailImp.actManageDetail. A null bodyJson throws
        // NullPointerException.
        processNetAction(ActManageProcessor.getInstance(), ActManageAction.ACT_MANAGE_DETAIL,
                bodyJson.toString(), cancelable);
    }
}
