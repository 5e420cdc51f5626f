/*
 * Request model for the activity message screen: its one method passes the caller's params and
 * callback, with the MessageProcessor singleton and the group-id list action, to the inherited
 * processLocalAction.
 */
package com.welvaza.model.must.message.request;

import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.model.must.message.action.MessageActionType;
import com.welvaza.model.must.message.logic.MessageProcessor;

import java.util.Map;

/**
 * 负责编辑活动消息页面的请求。
 * 
 *
 */

public class ActMessageManageRequestModel extends BaseModel {
	/**
     * 加载本地活动消息列表
     * @param params
     * @param callback
     */
    public void loadLocalActMessageFromDb(Map<String, String> params, CollectionResultCallback callback){
        // The shopping, system and like-and-comment loads pass this same processor and action id,
        // so only the params and callback differ between those calls.
        processLocalAction(MessageProcessor.getInstance(), MessageActionType.GET_MESSAGE_DB_LIST_BY_GROUPID, params, callback);
    }
}
