/*
 * Request model for the system message screen: it passes the caller's params and callback, with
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
 * 负责系统消息页面的请求。
 * 
 *
 */

public class SystemMessageRequestModel extends BaseModel {

    /**
     * 加载本地系统消息列表数据
     * @param params
     * @param callback
     */
    public void loadLocalSystemMessage(Map<String, String> params, CollectionResultCallback callback){
        // Same processor and action id as the activity, shopping and like-and-comment loads; only
        // the params and callback given here differ.
        processLocalAction(MessageProcessor.getInstance(), MessageActionType.GET_MESSAGE_DB_LIST_BY_GROUPID, params, callback);
    }
}
