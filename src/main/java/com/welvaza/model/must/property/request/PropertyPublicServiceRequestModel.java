/*
 * Routes property-service requests through BaseModel. History messages come either from the
 * network or from the local database, both through MessageProcessor. The property home menu comes
 * from the network through ServiceNumberProcessor. Each method passes the caller's map and
 * callback on unchanged, and the result is delivered only through that callback.
 */
package com.welvaza.model.must.property.request;

import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.model.must.message.action.MessageActionType;
import com.welvaza.model.must.message.logic.MessageProcessor;
import com.welvaza.model.must.property.action.ServiceNumberActionType;
import com.welvaza.model.must.property.logic.ServiceNumberProcessor;

import java.util.Map;

/**
 * 物业公告
 */
public class PropertyPublicServiceRequestModel extends BaseModel {

    /**
     * 物业历史消息加载
     * GET_MESSAGE_LIST 从网络获取数据
     * 将返回结果回调给callback
     */
    public void loadPropertyMessageFromNet(Map<String,String> map, CollectionResultCallback callback) {
        // Uses the same processor as the database load below but a different action id, so the
        // caller chooses the data source by choosing the method.
        processNetAction(MessageProcessor.getInstance(), MessageActionType.GET_MESSAGE_LIST, map, callback);
    }

    /**
     * 物业历史消息加载
     * GET_MESSAGE_DB_LIST_BY_GROUPID 从数据库中获取数据
     * 将返回结果回调给callback
     */
    public void loadPropertyMessageFromDb(Map<String,String> map, CollectionResultCallback callback){
        // processLocalAction is used here instead of processNetAction, which marks this action as
        // a local database read rather than a server call.
        processLocalAction(MessageProcessor.getInstance(), MessageActionType.GET_MESSAGE_DB_LIST_BY_GROUPID, map, callback);
    }

    /**
     * 物业主界面菜单加载
     */
    public void loadPropertyMenuDataFromNet(Map<String,String> map, CollectionResultCallback callback) {
        // The menu uses ServiceNumberProcessor and its own action table, not the message processor
        // used above.
        processNetAction(ServiceNumberProcessor.getInstance(), ServiceNumberActionType.SERVICE_NUMBER_MENU_LIST, map, callback);
    }
}
