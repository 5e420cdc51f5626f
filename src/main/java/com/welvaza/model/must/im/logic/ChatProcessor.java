/*
 * Post-processes chat requests, dispatched in processBusiness by the request's action id. It loads
 * a conversation's messages from the local database, records a sent message locally once the
 * server accepts it, and turns a tag response into a set of strings. Each branch fills the
 * response's result data. Stored messages get a display type from their content type and isMine
 * marker: -3 marks messages sent by the current user, and -4 marks those from the other side.
 */
package com.welvaza.model.must.im.logic;

import android.text.TextUtils;

import com.framework.lib.log.Logger;
import com.framework.lib.net.ApiRequest;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.baselib.config.MessageTypeEnum;
import com.welvaza.baselib.utils.ThreadSafeDateFormat;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.common.BaseHttpProcessor;
import com.welvaza.model.must.im.action.ImActionType;
import com.welvaza.model.must.message.model.MessageInfo;
import com.welvaza.model.must.message.provider.MessageDbAdapter;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatProcessor extends BaseHttpProcessor {

    public static ChatProcessor getInstance() {
        // Looks up the instance by class through the inherited getInstance and narrows it to this
        // type.
        return (ChatProcessor) getInstance(ChatProcessor.class);
    }

    @Override
    protected Class<? extends ApiRequest> bindRequestSetting() {
        // Ties this processor to the ImActionType action set, whose ids processBusiness compares
        // against.
        return ImActionType.class;
    }

    @Override
    protected void processBusiness(IRequest request, IResponse response) {
        int requestCode = request.getActionId();
        if (requestCode == ImActionType.LOADING_MESSAGES_DB) {
            getAllMessage(request, response);
        } else if (requestCode == ImActionType.SEND_MESSAGE) {
            //发送消息
            parsedSendMsgData(request, response);
        } else if (requestCode == ImActionType.SUBMIT_TOKEN) {
            // nothing to parse for a token submission
        } else if (requestCode == ImActionType.GET_TAG) {
            getTagData(request, response);
        }
    }

    private void getAllMessage(IRequest request, IResponse response){
        // Result code 0 is set up front because this local read has no server status; the other
        // branches treat 0 as success, so even a failed query reports 0 with null data.
        response.setResultCode(0);
            try {
                String conversationId = (String) request.getRequestData();
                List<MessageInfo> lst = MessageDbAdapter.getInstance().queryChatMessage(conversationId);
                // Only a non-empty list is classified; a null or empty list is passed through
                // unchanged as the result.
                if (lst != null && lst.size() > 0) {
                    screenMessageType(lst);
                }
                response.setResultData(lst);
            } catch (Exception e) {
                Logger.log(TAG, e.getMessage());
                response.setResultData(null);
            }
    }

    private void getTagData(IRequest request, IResponse response) {
        // Parses only on success; on failure, or when tags is missing or empty, no result data is
        // set here.
        if (response.getResultCode() == 0) {
            JSONObject object = (JSONObject) response.getNetOriginalData();
            JSONObject data = object.optJSONObject("data");
            JSONArray arr = data.optJSONArray("tags");
            if (arr != null && arr.length() > 0) {
                int length = arr.length();
                // A set drops duplicates and does not keep order, so tags [a, a, b] yield {a, b}.
                Set<String> set = new HashSet<String>();
                for (int i = 0; i < length; i++) {
                    set.add(arr.optString(i));
                }
                response.setResultData(set);
            }
        }
    }

    private void parsedSendMsgData(IRequest request, IResponse response) {
        // The local record is written only after the server reports success, and it is built from
        // the request JSON, not from the response.
        if (response.getResultCode() == 0) {
            Object obj = request.getRequestData();
            if (obj == null) {
                return;
            }
            String text = (String) obj;
            if (TextUtils.isEmpty(text)) {
                return;
            }
            MessageDbAdapter dbAdapter = MessageDbAdapter.getInstance();
            try {
                JSONObject object = new JSONObject(text);
                MessageInfo info = new MessageInfo();
                info.content = object.optString("content", "");
                info.receiverId = object.optString("userId", "");
                info.type = object.optString("type", "");
                info.contentType = object.optInt("contentType", 0);
                info.groupId = object.optString("groupId", "");
                info.objectId = object.optString("serviceId", "");
                // -3 marks the message as the current user's own, matching the MINE branches of
                // screenMessageType; the send and message status fields both start at 1.
                info.isMine = -3;
                info.sendStatus = 1;
                info.messageStatus = 1;
                // Minute precision: formatTime is the epoch millis of the formatted minute, so a
                // send at 10:15:42 stores the millis of 10:15:00, falling back to "0" if parsing
                // fails.
                info.updateTime = ThreadSafeDateFormat.format("yyyy-MM-dd HH:mm", new Date());
                if (!TextUtils.isEmpty(info.updateTime)) {
                    try {
                        info.formatTime = String.valueOf(ThreadSafeDateFormat.parse(
                                "yyyy-MM-dd HH:mm", info.updateTime).getTime());
                    } catch (Exception e) {
                        e.printStackTrace();
                        info.formatTime = "0";
                    }
                }
                info.brandLogo = object.optString("providerIcon", "");
                info.senderName = object.optString("provider", "");
                // The sender is the logged-in user read from preferences, not a field of the
                // request JSON.
                info.senderId = UserInfoPreferences.getInstance().getUserInfo().userId;
                try {
                    // A failed insert is only printed, so the message is still returned to the
                    // caller even when it was not stored.
                    dbAdapter.inser(info);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // typeEnum is set after the insert and comes from the raw contentType string: 1, 2
                // and 5 map to text, image and rent, and any other value leaves it unset.
                if (object.optString("contentType") != null && !TextUtils.isEmpty(object.optString("contentType"))) {
                    int type = Integer.valueOf(object.optString("contentType"));
                    if (type == 1) {
                        info.typeEnum = MessageTypeEnum.MESSAGETYPE_TEXT_MINE;
                    } else if (type == 2) {
                        info.typeEnum = MessageTypeEnum.MESSAGETYPE_IMG_MINE;
                    } else if (type == 5) {
                        info.typeEnum = MessageTypeEnum.MESSAGETYPE_RENT_MINE;
                    }
                }
                response.setResultData(info);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Assigns typeEnum from contentType and isMine. For example, contentType 1 with isMine -4
     * becomes the home-service type when type equals the listed code, and friend text otherwise.
     * Combinations not listed, such as an image from the other side, keep whatever typeEnum they
     * already had.
     */
    private void screenMessageType(List<MessageInfo> lst) {
        for (MessageInfo info : lst) {
            if (info.contentType == 1 && info.isMine == -3) {
                info.typeEnum = MessageTypeEnum.MESSAGETYPE_TEXT_MINE;
            } else if (info.contentType == 1 && info.isMine == -4) {
                if ("100888".equals(info.type)) {
                    info.typeEnum = MessageTypeEnum.MESSAGETYPE_MSG_HOMESERVICE;
                } else {
                    info.typeEnum = MessageTypeEnum.MESSAGETYPE_TEXT_FRIEND;
                }
            } else if (info.contentType == 5 && info.isMine == -3) {
                info.typeEnum = MessageTypeEnum.MESSAGETYPE_RENT_MINE;
            } else if (info.contentType == 5 && info.isMine == -4) {
                info.typeEnum = MessageTypeEnum.MESSAGETYPE_RENT_FRIEND;
            } else if (info.contentType == 2 && info.isMine == -3 && "100888".equals(info.type)) {
                info.typeEnum = MessageTypeEnum.MESSAGETYPE_IMG_MINE;
            }
        }
    }

    private static final String TAG = "ChatProcessor";
}
