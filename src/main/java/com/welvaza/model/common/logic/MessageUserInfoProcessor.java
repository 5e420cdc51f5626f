/*
 * Parses the message-center user-info response into a map from each key of the "data" object to a
 * MessageUserInfo built from that key's value. Only the MESSAGE_USER_INFO action is handled, and
 * only when the result code is 0 and the body has "data".
 */
package com.welvaza.model.common.logic;

import com.framework.lib.net.ApiRequest;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.model.common.BaseHttpProcessor;
import com.welvaza.model.common.action.CommonRequestSetting;
import com.welvaza.model.common.model.MessageUserInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * 消息中心用户信息处理Processor
 */
public class MessageUserInfoProcessor extends BaseHttpProcessor {

    private static final String TAG = "OwnerProcessor";

    /**
     * 获取单例对象
     *
     * @return MessageUserInfoProcessor
     */
    public static synchronized MessageUserInfoProcessor getInstance() {
        return (MessageUserInfoProcessor) getInstance(MessageUserInfoProcessor.class);
    }

    @Override
    protected Class<? extends ApiRequest> bindRequestSetting() {
        return CommonRequestSetting.class;
    }

    @Override
    protected void processBusiness(IRequest request, IResponse response) {
        final int actionId = request.getActionId();

        if (actionId == CommonRequestSetting.MESSAGE_USER_INFO) {
            parsedMessageUserInfo(response);
        }
    }

    /**
     * 返回消息中心创建用户信息
     * @param response
     */
    private void parsedMessageUserInfo(IResponse response){
        int resultCode = response.getResultCode();
        if (resultCode == 0) {

            JSONObject original = (JSONObject) response.getNetOriginalData();
            // If the body is absent or lacks "data", no result data is set.
            if (original != null && original.has("data")){

                JSONObject jsonObject = original.optJSONObject("data");

                Map<String, MessageUserInfo> dataList = new HashMap<String, MessageUserInfo>();

                // The raw Iterator comes from JSONObject.keys(), so each key must be cast to
                // String.
                for(Iterator iterator = jsonObject.keys(); iterator.hasNext();) {

                    String key = (String) iterator.next();

                    // formJson receives both the key and its object value; a null return skips
                    // that entry, so the map can hold fewer entries than the JSON has keys.
                    MessageUserInfo item = MessageUserInfo.formJson(key,jsonObject.optJSONObject(key));
                    if (item != null){

                        // Only the first item stored for a key is kept.
                        if(!dataList.containsKey(key)) {
                            dataList.put(key,item);
                        }
                    }
                }

                response.setResultData(dataList);
            }
        }
    }
}
