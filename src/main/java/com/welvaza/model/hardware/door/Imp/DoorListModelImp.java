/*
 * Loads the door-access list, either from the server or from the local cache, and fetches a door
 * QR code. Each method passes its params and callback, with the matching AccessType action, to the
 * shared AccessProcessor.
 */
package com.welvaza.model.hardware.door.Imp;

import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.model.hardware.door.action.AccessType;
import com.welvaza.model.hardware.door.logic.AccessProcessor;

import java.util.Map;

/**
 * 功能：门禁列表数据接口
 */
public class DoorListModelImp extends BaseModel {

    /**
     * 获取门禁列表信息
     * @param params 发送参数
     * @param callback 回调
     */
    public void loadDoorList(Map<String,String> params,CollectionResultCallback callback){
        processNetAction(AccessProcessor.getInstance(), AccessType.LIST,params,callback);
    }

    /**
     * 获取本地数据
     * @param callback 回调
     */
    public void loadLocalDoorList(CollectionResultCallback callback){
        // A local action with no parameters, so null is passed in place of params.
        processLocalAction(AccessProcessor.getInstance(), AccessType.LIST_DB,null,callback);
    }

    /**
     * 获取海康二维码信息
     * @param params 发送参数
     * @param callback 回调
     */
    public void loadTwoDCodeInfo(Map<String,String> params,CollectionResultCallback<String> callback){
        processNetAction(AccessProcessor.getInstance(), AccessType.GET_HK_QR_CODE,params,callback);
    }

}
