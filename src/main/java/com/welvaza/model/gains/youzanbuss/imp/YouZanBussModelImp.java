/*
 * Starts the YouZan login by handing the caller's parameter map and callback, under the login
 * action, to the YouZanProcessor instance through processNetAction.
 */
package com.welvaza.model.gains.youzanbuss.imp;

import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.model.gains.youzanbuss.action.YouZanActionType;
import com.welvaza.model.gains.youzanbuss.logic.YouZanProcessor;

import java.util.Map;

/**
 * 功能：有赞登录mode
 */
public class YouZanBussModelImp extends BaseModel{
    /**
     * 登陆
     */
    public void loginYouZan(Map<String,String> map,CollectionResultCallback callback){
        processNetAction(YouZanProcessor.getInstance(),YouZanActionType.YOUZAN_LOGIN,map,callback);
    }
}
