/*
 * Request model for the like-and-comment message screen. The local list load sends the group-id
 * list action to MessageProcessor, and the user-info load sends MESSAGE_USER_INFO to the
 * MessageUserInfoProcessor singleton over the network path.
 */
package com.welvaza.model.must.message.request;

import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.model.common.action.CommonRequestSetting;
import com.welvaza.model.common.logic.MessageUserInfoProcessor;
import com.welvaza.model.must.message.action.MessageActionType;
import com.welvaza.model.must.message.logic.MessageProcessor;

import java.util.Map;

/**
 * 负责点赞和评论消息页面的请求。
 * 
 *
 */

public class PraiseAndCommentMessageRequestModel extends BaseModel {

    /**
     * 加载本地点赞和评论消息列表
     * @param params
     * @param callback
     */
    public void loadLocalPraiseAndCommentMessageFromDb(Map<String, String> params, CollectionResultCallback callback){
        processLocalAction(MessageProcessor.getInstance(), MessageActionType.GET_MESSAGE_DB_LIST_BY_GROUPID, params, callback);
    }
    /**
     * Network call, unlike the local list load above; it uses the common module's processor and
     * request ids, passing params and callback unchanged.
     */
    public void loadMessageUserInfo(Map<String, String> params,CollectionResultCallback callback){
        processNetAction(MessageUserInfoProcessor.getInstance(), CommonRequestSetting.MESSAGE_USER_INFO, params, callback);
    }
}
