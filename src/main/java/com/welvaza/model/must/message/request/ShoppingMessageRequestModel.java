/*
 * Request model for the shopping message screen: it passes the caller's params and callback, with
 * the MessageProcessor singleton and the group-id list action, to the inherited
 * processLocalAction.
 */
package com.welvaza.model.must.message.request;

import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.model.must.message.action.MessageActionType;
import com.welvaza.model.must.message.logic.MessageProcessor;

import java.util.Map;

/**
 * 负责购物消息页面的请求。
 * 
 *
 */

public class ShoppingMessageRequestModel extends BaseModel {

    /**
     * 加载本地购物消息列表
     * @param params
     * @param callback
     */
    public void loadShoppingMessageFromDb(Map<String, String> params, CollectionResultCallback callback){
        // This action id is shared with the activity, system and like-and-comment models, so the
        // params are what set these calls apart.
        processLocalAction(MessageProcessor.getInstance(), MessageActionType.GET_MESSAGE_DB_LIST_BY_GROUPID, params, callback);
    }
}
