/*
 * Turns server replies for the feedback actions into result objects. processBusiness branches on
 * the action id to the list, detail, or customer-service QQ parser. Each parser casts the raw data
 * to JSONObject, acts only when the result code is 0, and stores its output with setResultData.
 * SUBMIT and REPLAY match no branch, so no parsed result is stored for them. In reply lines of the
 * detail view, the speaker's name is wrapped in an HTML font tag, and the stored user info decides
 * when the current user's nickname is shown.
 */
package com.welvaza.model.must.suggest.logic;

import com.framework.lib.net.ApiRequest;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.view.dialog.model.IdStringInfo;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.common.BaseHttpProcessor;
import com.welvaza.model.must.suggest.action.SuggestActionType;
import com.welvaza.model.must.suggest.model.SuggestInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 意见反馈数据协调器
 */
public class CousterSuggestProcessor extends BaseHttpProcessor {
    private final static String TAG = "CousterSuggestProcessor";

    /**
     * 获取实例
     */
    public static CousterSuggestProcessor getInstance(){
        // Casts the base class's per-class instance lookup back to this type.
        return (CousterSuggestProcessor) getInstance(CousterSuggestProcessor.class);
    }

    @Override
    protected Class<? extends ApiRequest> bindRequestSetting() {
        // Binds SuggestActionType as this processor's action table, so the ids compared in
        // processBusiness come from it.
        return SuggestActionType.class;
    }

    @Override
    protected void processBusiness(IRequest request, IResponse response) {
        int actionId = request.getActionId();
        if (actionId == SuggestActionType.LIST) {
            parseSuggestListContent(response);
        }else if (actionId == SuggestActionType.DETAIL){
            parseSuggestDetailContent(response);
        } else if (actionId == SuggestActionType.QUERY_QQ) {
            parseServiceQQ(response);
        }
    }

    /**
     * 解析列表内容
     */
    private void parseSuggestListContent(IResponse response) {
        // Result data is set only when the code is 0 and data.result is a non-empty array. An
        // empty or missing array leaves the result data unset rather than setting an empty list.
        JSONObject json = (JSONObject) response.getNetOriginalData();
        int code = response.getResultCode();
        if (code == 0 && json.has("data")) {
            json = json.optJSONObject("data");
            if (json != null) {
                if (json.has("result")) {
                    JSONArray jsonArr = json.optJSONArray("result");
                    if (jsonArr != null && jsonArr.length() > 0) {
                        List<SuggestInfo> suggestList = new ArrayList<SuggestInfo>();
                        for (int i = 0; i < jsonArr.length(); i++) {
                            // The json variable is reused for each array element; each item is
                            // parsed independently and added in server order.
                            json = jsonArr.optJSONObject(i);
                            SuggestInfo suggestInfo = parseSuggestHistoryItem(json);
                            suggestList.add(suggestInfo);
                        }
                        response.setResultData(suggestList);
                    }
                }
            }
        }
    }

    private void parseSuggestDetailContent(IResponse response) {
        JSONObject json = (JSONObject) response.getNetOriginalData();
        int code = response.getResultCode();
        if (code == 0 && json.has("data")) {
            json = json.optJSONObject("data");
            // The item is built before the null check. Because parseSuggestHistoryItem returns an
            // empty SuggestInfo for null, a result is set whenever the code is 0 and the "data"
            // key exists.
            SuggestInfo s = parseSuggestHistoryItem(json);
            if (json != null) {
                if (json.has("cousterSuggestReplys")) {
                    JSONArray jsonArr = json.optJSONArray("cousterSuggestReplys");
                    if (jsonArr != null && jsonArr.length() > 0) {
                        List<String> ss = new ArrayList<String>();
                        for (int i = 0; i < jsonArr.length(); i++) {
                            json = jsonArr.optJSONObject(i);
                            String replyContent = parseReplyItem(json);
                            ss.add(replyContent);
                        }
                        // replyContents is assigned only when the reply array is non-empty, so a
                        // suggestion with no replies keeps the field's initial value.
                        s.replyContents = ss;
                    }
                }
            }
            response.setResultData(s);
        }
    }
    
    /**
	 * 解析客服QQ号 
	 */
    private void parseServiceQQ(IResponse response) {
        JSONObject json = (JSONObject) response.getNetOriginalData();
        int code = response.getResultCode();
        // Unlike the list parser, this one skips the "data" key check and relies on optJSONObject
        // returning null.
        if (code == 0) {
            json = json.optJSONObject("data");
            if (json != null) {
                JSONArray jsonArr = json.optJSONArray("result");
                // When a data object exists, an empty list is still stored if "result" is missing
                // or empty, so callers get a list rather than no result.
                List<IdStringInfo> serviceQQList = new ArrayList<IdStringInfo>();
                if (jsonArr != null && jsonArr.length() > 0) {
                    for (int i = 0; i < jsonArr.length(); i++) {
                        json = jsonArr.optJSONObject(i);
                        IdStringInfo idStringInfo = new IdStringInfo();
                        // dictionaryId becomes the id and "value" becomes the displayed name of
                        // each entry.
                        idStringInfo.id = json.optString("dictionaryId");
                        idStringInfo.name = json.optString("value");
                        serviceQQList.add(idStringInfo);
                    }
                }
                response.setResultData(serviceQQList);
            }
        }
    }

    /**
     * 解析分页列表中的一条记录
     */
    private SuggestInfo parseSuggestHistoryItem(JSONObject json) {
        // Missing keys give id 0 and empty strings. A null object gives a SuggestInfo with default
        // field values.
        SuggestInfo s = new SuggestInfo();
        if (json != null) {
            s.id = json.optInt("sugId");
            s.content = json.optString("context");
            s.date = json.optString("createDate");
        }
        return s;
    }

    /**
     * 解析一条回复记录，在内容前加上带颜色的回复人名称
     */
    private String parseReplyItem(JSONObject json) {
        // For userType 1 whose userId matches the stored user, the result is a grey font tag
        // around the stored nickname, then ":  " and the text; for example, nickname Tom and text
        // hi gives the tag, Tom, then ":  hi". Other type-1 users get userName in grey. Type 2
        // gets userName in green (#2ECC71). Any other type returns the bare text.
        String replyItem = json.optString("context");
        int userType = json.optInt("userType");
        String userId = json.optString("userId");
        if (userType == 1) {
            if(userId != null && userId.equals(UserInfoPreferences.getInstance().getUserInfo().userId)){
                replyItem = "<font color=\"#999999\">" + UserInfoPreferences.getInstance().getUserInfo().nickName
                        + "</font>:  " + replyItem;
            } else {
                replyItem = "<font color=\"#999999\">" + json.optString("userName") + "</font>:  " + replyItem;
            }
        } else if (userType == 2) {
            replyItem = "<font color=\"#2ECC71\">" + json.optString("userName") + "</font>:  " + replyItem;
        }
        return replyItem;
    }
}
