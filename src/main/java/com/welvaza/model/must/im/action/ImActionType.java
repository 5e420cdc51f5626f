/*
 * Maps instant-messaging and contact action ids to request settings. build compares the given id
 * against the constants and sets a relative URL. Only the token and send-message actions call
 * postJson; the others set just a URL, several of which end in an open query parameter.
 */
package com.welvaza.model.must.im.action;

import com.framework.lib.net.ApiRequest;

/**
 * IM接口请求
 */
public class ImActionType extends ApiRequest {

    public ImActionType(int actionType, Object param) {
        super(actionType, param);
    }

    /**
     * Each constant takes its value from id() at class initialization, in declaration order.
     */
    public static final int CONTACT_LIST = id();
    public static final int CONTACT_DETAIL = id();
    public static final int CONTACT_REFRESH = id();

    /**
     * CONTACT_LIST_DB and LOADING_MESSAGES_DB have no branch in build, so build sets no URL for
     * them.
     */
    public static final int CONTACT_LIST_DB = id();
    public static final int LOADING_MESSAGES_DB = id();
    public static final int SEND_MESSAGE = id();

    public static final int SUBMIT_TOKEN = id(); // 提交推送token

    public static final int GET_TAG = id(); // 获取标签

    /**
    * Setup request
    */
    @Override
    public void build(int actionId, Object param) {
        // Ids are plain ints compared with ==; an id matching no branch leaves the request
        // unchanged.
        if(actionId == SUBMIT_TOKEN) {
            url("cms-api/user/submitToken").postJson();
        }else if(actionId == SEND_MESSAGE) {
            url("cms-api/message/privateChat").postJson();
        }else if(actionId == GET_TAG){
            url("bms-api/bms/message/api/getCTags?");
        }else if(actionId == CONTACT_LIST){
            // Ends with "communityId=" with no value; nothing in build appends one.
            url("uhomecp-app/userInfo/findMailList.json?communityId=");
        }else if(actionId == CONTACT_DETAIL){
            url("uhomecp-app/userInfo/userMailDetail.json?userId=");
        }else if(actionId == CONTACT_REFRESH){
            url("uhomecp-app/userInfo/refreshMailList.json?issueTime=");
        }


    }
}
