/*
 * Requests the door-access list for the new open-door dialog through the shared AccessProcessor,
 * passing a NetCallback rather than a result callback.
 */
package com.welvaza.model.hardware.door.Imp;

import com.welvaza.baselib.callback.NetCallback;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.model.hardware.door.action.AccessType;
import com.welvaza.model.hardware.door.logic.AccessProcessor;

import java.util.Map;

/**
 * 功能：新版本通用开门弹窗mode
 */
public class NewCommonDoorDialogModelImp extends BaseModel{
    /**
     * 异步加载门禁列表
     */
    public void loadDoorList(Map<String,String> params, NetCallback cancelable){
        processNetAction(AccessProcessor.getInstance(), AccessType.LIST,params,cancelable);
    }//门禁列表
}
