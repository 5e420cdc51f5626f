/*
 * Request model for the message centre screen, with a network load and a local load for each of
 * two data sets. The menu of message types goes through the MenuProcessor singleton, and the
 * message list goes through the MessageProcessor singleton. Network loads call the inherited
 * processNetAction and local loads call processLocalAction, each passing the caller's params and
 * callback unchanged. The class keeps no fields, so the four methods can be called in any order.
 */
package com.welvaza.model.must.message.request;

import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.model.must.home.action.MenuRequestSetting;
import com.welvaza.model.must.home.logic.MenuProcessor;
import com.welvaza.model.must.message.action.MessageActionType;
import com.welvaza.model.must.message.logic.MessageProcessor;

import java.util.Map;

/**
 * 负责关联消息中心页面的请求。
 *
 *
 */

public class MessageCenterRequestModel extends BaseModel {

    /**
     * 加载网络消息中心类型
     *
     * @param params
     * @param callback
     */
    public void loadNetMessageMenu(Map<String, String> params, CollectionResultCallback callback) {
        // The menu-type requests use the home module's MenuProcessor and MenuRequestSetting ids
        // rather than the message ones.
        processNetAction(MenuProcessor.getInstance(), MenuRequestSetting.MENU_LIST_NEW, params, callback);
    }

    /**
     * 加载本地消息中心类型
     *
     * @param params
     * @param callback
     */
    public void loadLocalMessageMenu(Map<String, String> params, CollectionResultCallback callback) {
        processLocalAction(MenuProcessor.getInstance(), MenuRequestSetting.GET_ACTIVITY_MENU_LOCAL, params, callback);
    }


    /**
     * 加载网络消息列表数据
     *
     * @param params
     * @param callback
     */
    public void loadNetMessageListData(Map<String, String> params, CollectionResultCallback callback) {
        // Uses the same MessageProcessor as the local list load below, but goes over the network
        // path with GET_MESSAGE_LIST instead of the database list action.
        processNetAction(MessageProcessor.getInstance(), MessageActionType.GET_MESSAGE_LIST, params, callback);
    }


    /**
     * 加载本地消息列表数据
     *
     * @param params
     * @param callback
     */
    public void loadLocalMessageListData(Map<String, String> params, CollectionResultCallback callback) {
        processLocalAction(MessageProcessor.getInstance(), MessageActionType.GET_MESSAGE_DB_LIST, params, callback);
    }
}
