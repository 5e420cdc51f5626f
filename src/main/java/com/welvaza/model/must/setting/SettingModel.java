/*
 * Sends a logout request to the server through OwnerProcessor with the LOGOFF action and no
 * parameters. The outcome goes to the given Cancelable callback.
 */
package com.welvaza.model.must.setting;

import com.framework.lib.net.Cancelable;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.model.must.owner.action.UserActionType;
import com.welvaza.model.must.owner.logic.OwnerProcessor;

/**
 * 设置的数据模型
 */
public class SettingModel extends BaseModel {

    /**
     * 退出登录接口
     */
    public void logOut(Cancelable callback) {
        processNetAction(OwnerProcessor.getInstance(), UserActionType.LOGOFF, null, callback);
    }
}
