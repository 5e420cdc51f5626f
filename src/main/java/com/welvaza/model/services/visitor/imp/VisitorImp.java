/*
 * Gives callers one method per visitor-access request. Each method forwards to processNetAction
 * with the shared VisitorAccessProcessor instance, an action constant that selects both the
 * endpoint and the response parser, the request parameters and the callback for the result.
 */
package com.welvaza.model.services.visitor.imp;

import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.model.services.visitor.action.VisitorAccessActionType;
import com.welvaza.model.services.visitor.logic.VisitorAccessProcessor;

import java.util.Map;

public class VisitorImp extends BaseModel {

    public void refreshDoorList(Map<String,String> param,CollectionResultCallback callback){
        processNetAction(VisitorAccessProcessor.getInstance(), VisitorAccessActionType.DOOR_LIST,param,callback);
    }

    public void refreshNumList(CollectionResultCallback callback){
        // No parameters are sent: the dictionary code is already part of the NUM_LIST URL.
        processNetAction(VisitorAccessProcessor.getInstance(), VisitorAccessActionType.NUM_LIST,null,callback);
    }

    /**
     * Unlike the other methods, this one passes a String rather than a map as the parameter
     * object.
     */
    public void refreshCreateInfo(String param,CollectionResultCallback callback){
        processNetAction(VisitorAccessProcessor.getInstance(),VisitorAccessActionType.CREATE, param, callback);
    }

    /**
     * This uses VISITOR_GET_SHARE_URL, so parsedCreateData reads the response into a
     * VisitorAccessInfo rather than a history page.
     */
    public void refreshHistoryDetail(Map<String,String> param, CollectionResultCallback callback){
        processNetAction(VisitorAccessProcessor.getInstance(), VisitorAccessActionType.VISITOR_GET_SHARE_URL, param, callback);
    }

    public void refreshVisitorHistoryDetail(Map<String,String> param, CollectionResultCallback callback){
        processNetAction(VisitorAccessProcessor.getInstance(), VisitorAccessActionType.VISITOR_LIST, param, callback);
    }
}
