/*
 * Declares five feedback-related action ids and maps each one to a relative server URL. Each id is
 * taken from id() when the class loads. build compares the given id against the constants in
 * order. Only SUBMIT is switched to a form POST; the others set just a URL. An id matching none of
 * the five leaves the request unconfigured.
 */
package com.welvaza.model.must.suggest.action;

import com.framework.lib.net.ApiRequest;

public class SuggestActionType  extends ApiRequest {
    // 意见提交
    public static final int SUBMIT = id();

    // 意见列表
    public static final int LIST = id();

    // 意见详情
    public static final  int DETAIL = id();

    // 回复
    public static final  int REPLAY = id();
    
    // 获取客户服务QQ号
    public static final int QUERY_QQ = id();

    public SuggestActionType(int serverType, Object tag) {
        super(serverType, tag);
    }

    @Override
    public void build(int actionId, Object tag) {
        if (SUBMIT == actionId) {
            // Only the save request is sent as a form POST; the other branches keep whatever
            // method ApiRequest uses by default.
            url("uhomecp-app/rest-api/v1/couster-suggest/save.json?").postForm();
        } else if(LIST == actionId){
            url("uhomecp-app/rest-api/v1/couster-suggest/list.json");
        } else if(DETAIL == actionId){
            url("uhomecp-app/rest-api/v1/couster-suggest/detail.json?");
        } else if(REPLAY == actionId){
            url("uhomecp-app/rest-api/v1/couster-suggest/replay.json?");
        }else if(QUERY_QQ == actionId){
            // The dictionary code is fixed in the query string, so this request needs no
            // parameters from the caller.
            url("uhomecp-app/common/findDictionaryInfo.json?code=service_qq");
        }
    }
}
