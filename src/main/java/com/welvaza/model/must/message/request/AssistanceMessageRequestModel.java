/*
 * Request model for the neighbour-help message screen: it passes the caller's params and callback,
 * with the MessageProcessor singleton and the LOADING_NOTICE_DB action, to the inherited
 * processLocalAction.
 */
package com.welvaza.model.must.message.request;

import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.model.must.message.action.MessageActionType;
import com.welvaza.model.must.message.logic.MessageProcessor;

import java.util.Map;

/**
 * 负责邻里帮助消息页面的请求。
 * 
 *
 */

public class AssistanceMessageRequestModel extends BaseModel {

    /**
     * 加载本地邻里帮助消息列表
     * @param params
     * @param callback
     */
    public void loadAssistanceMessageFromDb(Map<String, String> params, CollectionResultCallback callback){
        // This is the only per-page message model shown that uses LOADING_NOTICE_DB rather than
        // the group-id list action.
        processLocalAction(MessageProcessor.getInstance(), MessageActionType.LOADING_NOTICE_DB, params, callback);
    }
}
