/*
 * Singleton processor, bound to MessageActionType, that routes each request by action id to a
 * handler. Most handlers work on the local message database; one parses a server reply. Local
 * handlers set result code 0 before working and switch to -1 if anything throws.
 * getMessageListFromDB builds the conversation list. It strips property service-number entries,
 * can put one stored or synthesised service-number entry first, and drops like, comment and system
 * groups that belong to other users. parsedMessageData filters server messages with similar rules,
 * stores messages not yet saved, and reports whether nothing new was stored.
 */
package com.welvaza.model.must.message.logic;

import android.text.TextUtils;

import com.framework.lib.net.ApiRequest;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.baselib.message.UpdateMessageListMessage;
import com.welvaza.baselib.utils.ThreadSafeDateFormat;
import com.welvaza.model.base.preferences.ServiceNumberPreferences;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.common.BaseHttpProcessor;
import com.welvaza.model.common.model.UserInfo;
import com.welvaza.model.must.message.action.MessageActionType;
import com.welvaza.model.must.message.action.MessageGroup;
import com.welvaza.model.must.message.model.MessageInfo;
import com.welvaza.model.must.message.provider.MessageDbAdapter;
import com.welvaza.model.must.property.model.ServiceNumberInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 消息业务逻辑
 *
 */
public class MessageProcessor extends BaseHttpProcessor {
    /**
     * 给Log用
     */
    public final static String TAG = "MessageProcessor";

    /**
     * 得到并初始化实例
     *
     * @return 本类的实例
     */
    public static MessageProcessor getInstance() {
        // The base getInstance keeps one instance per class; the cast holds because this class is
        // the one passed.
        return (MessageProcessor) getInstance(MessageProcessor.class);
    }

    @Override
    protected Class<? extends ApiRequest> bindRequestSetting() {
        // Ties this processor to MessageActionType, whose build gives a URL only to
        // GET_MESSAGE_LIST.
        return MessageActionType.class;
    }

    @Override
    protected void processBusiness(IRequest iRequest, IResponse iResponse) {
        // Ids are compared in turn; an id matching none of them leaves the response untouched.
        if (iRequest.getActionId() == MessageActionType.GET_MESSAGE_DB_LIST)//消息列表本地数据
        {
            getMessageListFromDB(iRequest, iResponse);
        }
        else if (iRequest.getActionId() == MessageActionType.UPDATE_MESSAGE_STATUS_DB)//更新消息未读数量
        {
            updateMessageStatus(iRequest, iResponse);
        }
        else if (iRequest.getActionId() == MessageActionType.GET_UNREAD_MESSAGE_COUNT)//获取消息未读数量
        {
            getMessageUnReadCount(iRequest, iResponse);
        }
        else if (iRequest.getActionId() == MessageActionType.LOADING_NOTICE_DB) {
            getMessageNoticeList(iRequest, iResponse);
        }
        else if (iRequest.getActionId() == MessageActionType.GET_MESSAGE_DB_LIST_BY_GROUPID) {
            getMessageListByGroupId(iRequest, iResponse);
        }
        else if (iRequest.getActionId() == MessageActionType.DELETE_SYSTEM_MESSAGE_DB) {
            deleteMessageByGroupId(iRequest, iResponse);
        }
        else if (iRequest.getActionId() == MessageActionType.GET_MESSAGE_LIST) {
            parsedMessageData(iRequest, iResponse);
        }
    }


    /**
     * 获取消息数据
     *
     * @param iRequest
     * @param iResponse
     */
    protected void getMessageListFromDB(IRequest iRequest, IResponse iResponse) {
        try {
            @SuppressWarnings("unchecked")
            HashMap<String, String> params = (HashMap<String, String>) iRequest.getRequestData();
            // Only the value "1" adds the service-number entry. Any other value, or no value,
            // takes the branch that just removes those entries.
            String isHaveProperty = params.get("isHaveProperty");

            // The code is set to 0 before the work starts, so the catch can replace it with -1 on
            // any failure.
            iResponse.setResultCode(0);
            ArrayList<MessageInfo> list = MessageDbAdapter.getInstance().queryMessageByType();
            UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();
            MessageInfo propertyMessageInfo = null;
            if ("1".equals(isHaveProperty)) {
                ServiceNumberInfo similarityInfo = ServiceNumberPreferences.getInstance().getServiceNumberInfo();
                if (list != null) {
                    if (list.size() > 0) {
                        // The index advances only when nothing was removed, because remove shifts
                        // later items left. Trace [A fixed, B fixed, C]: A is removed at 0, B
                        // moves to 0 and is removed, C moves to 0 and is kept, then i becomes 1
                        // and the loop ends.
                        for(int i = 0; i < list.size(); ){
                            if(MessageGroup.MESSAGE_GROUP_PROPERTY_SERVICE_NUMBER.equals(list.get(i).getMessageGroupType())){

                                // A stored entry is kept as the top entry only if its groupId
                                // equals serviceNbr|userId, and its name and logo are overwritten
                                // from the service-number settings. If several match, the last one
                                // wins. All fixedGroup entries are then removed from their
                                // original positions.
                                if ((similarityInfo.serviceNbr + "|" + userInfo.userId).equals(list.get(i).groupId)) {
                                    propertyMessageInfo = list.get(i);
                                    propertyMessageInfo.senderName = similarityInfo.serviceNumberName;
                                    propertyMessageInfo.senderHeadImg = similarityInfo.serviceNumberLogo;
                                }

                                //去掉类型为fixedGroup的消息
                                list.remove(list.get(i));
                                continue;
                            }
                            i++;
                        }
                    }
                } else {
                    // A null query result becomes an empty list, so the service-number entry can
                    // still be added.
                    list = new ArrayList<MessageInfo>();
                }
                // With no matching stored message, a placeholder is built with the title "暂无消息"
                // and the service number's details.
                if (propertyMessageInfo == null) {
                    propertyMessageInfo = new MessageInfo();
                    propertyMessageInfo.groupId = similarityInfo.serviceNbr + "|" + userInfo.userId;
                    propertyMessageInfo.senderName = similarityInfo.serviceNumberName;
                    propertyMessageInfo.title = "暂无消息";
                    propertyMessageInfo.updateTime = similarityInfo.createdDate;
                    try {
                        // An empty or "0" creation time falls back to now, with updateTime
                        // formatted and formatTime in milliseconds. Otherwise createdDate is read
                        // as seconds: "1600" gives formatTime "1600000". A non-numeric value is
                        // caught, which leaves formatTime unset and updateTime as the raw text.
                        if (TextUtils.isEmpty(similarityInfo.createdDate) || "0".equals(similarityInfo.createdDate)) {
                            long currentTimeMillis = System.currentTimeMillis();
                            propertyMessageInfo.updateTime = ThreadSafeDateFormat.format("yyyy-MM-dd HH:mm", new Date(currentTimeMillis));
                            propertyMessageInfo.formatTime = String.valueOf(currentTimeMillis);
                        } else {
                            propertyMessageInfo.formatTime = String.valueOf(Long.parseLong(similarityInfo.createdDate) * 1000L);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    propertyMessageInfo.senderHeadImg = similarityInfo.serviceNumberLogo;
                }
                // Inserted at index 0, so the service-number entry heads the list.
                list.add(0,propertyMessageInfo);
            } else {
                // Without property, every fixedGroup entry is removed and nothing is added.
                if (list != null && list.size() > 0) {
                    //去掉类型为fixedGroup的消息
                    for(int i = 0; i < list.size(); ){
                        if(MessageGroup.MESSAGE_GROUP_PROPERTY_SERVICE_NUMBER.equals(list.get(i).getMessageGroupType())){
                            list.remove(list.get(i));
                            continue;
                        }
                        i++;
                    }
                }
            }
            // Like, comment and system entries survive only when groupId equals type|userId. For
            // user 42, "LIKE|42" stays and "LIKE|7" goes. Removal uses the same index pattern as
            // above.
            if (list != null && list.size() > 0) {
                // 去掉不属于当前用户的点赞、评论、系统消息
                for (int i = 0; i < list.size(); ) {
                    if (MessageGroup.MESSAGE_GROUP_LIKE.equals(list.get(i).getMessageGroupType())
                            || MessageGroup.MESSAGE_GROUP_COMMENT.equals(list.get(i).getMessageGroupType())
                            || MessageGroup.MESSAGE_GROUP_SYSTEM.equals(list.get(i).getMessageGroupType())) {
                        if (!list.get(i).groupId.equals(list.get(i).getMessageGroupType() + "|" + userInfo.userId)) {
                            list.remove(list.get(i));
                            continue;
                        }
                    }
                    i++;
                }
            }
            // The list can still be null here when property is absent and the query returned null.
            iResponse.setResultData(list);
        } catch (Exception e) {
            iResponse.setResultCode(-1);
        }
    }

    /**
     * 获取消息未读数量
     *
     * @param iRequest
     * @param iResponse
     */
    protected void getMessageUnReadCount(IRequest iRequest, IResponse iResponse) {
        try {
            iResponse.setResultCode(0);
            // On failure the data is 0, so callers still receive a numeric count.
            iResponse.setResultData(MessageDbAdapter.getInstance().getUnReadMessageCount());
        } catch (Exception e) {
            iResponse.setResultCode(-1);
            iResponse.setResultData(0);
        }
    }

    /**
     * 更新消息已读状态
     *
     * @param iRequest
     * @param iResponse
     */
    protected void updateMessageStatus(IRequest iRequest, IResponse iResponse) {
        try {
            @SuppressWarnings("unchecked")
            HashMap<String, String> params = (HashMap<String, String>) iRequest.getRequestData();

            iResponse.setResultCode(0);
            // All messages of this groupId are marked read. The refresh event is posted only if
            // that update did not throw.
            MessageDbAdapter.getInstance().updateReadStatusByGroupId(params.get("groupId"));
            // 抛消息刷新消息列表
            EventBus.getDefault().post(new UpdateMessageListMessage());
        } catch (Exception e) {
            iResponse.setResultCode(-1);
        }
    }

    private void getMessageNoticeList(IRequest iRequest, IResponse iResponse) {
        try {
            @SuppressWarnings("unchecked")
            Map<String, String> params = (Map<String, String>) iRequest.getRequestData();
            iResponse.setResultCode(0);
            // bussType and groupId are passed straight from the request map to the query.
            iResponse.setResultData(MessageDbAdapter.getInstance().queryMessageByBussType(params.get("bussType"), params.get("groupId")));
        } catch (Exception e) {
            iResponse.setResultCode(-1);
        }
    }

    private void getMessageListByGroupId(IRequest iRequest, IResponse iResponse) {
        try {
            @SuppressWarnings("unchecked")
            Map<String, String> params = (Map<String, String>) iRequest.getRequestData();
            iResponse.setResultCode(0);
            iResponse.setResultData(MessageDbAdapter.getInstance().queryMessageByGroupId(params.get("groupId")));
        } catch (Exception e) {
            iResponse.setResultCode(-1);
        }
    }

    private void deleteMessageByGroupId(IRequest iRequest, IResponse iResponse) {
        try {
            // Here the request data is the groupId string itself, not a map. Any other type throws
            // ClassCastException and yields -1.
            String params = (String) iRequest.getRequestData();
            iResponse.setResultCode(0);
            MessageDbAdapter.getInstance().deleteMessageByGroupId(params);
            // On success the data is the fixed text "删除成功".
            iResponse.setResultData("删除成功");
        } catch (Exception e) {
            iResponse.setResultCode(-1);
        }
    }

    /**
     * 解析返回数据同时插入消息数据库
     */
    private synchronized void parsedMessageData(IRequest iRequest, IResponse iResponse) {
        // Starts true and turns false once any message is inserted or merged. It becomes the
        // result data, so true means this page added nothing new locally. The method is
        // synchronized on the singleton, so overlapping replies cannot interleave the isExist
        // check and the insert.
        boolean isLastPageFromDB = true;
        // Only a reply with code 0 is parsed; otherwise the result data is left as it was.
        if (iResponse.getResultCode() == 0){

            JSONObject root = (JSONObject) iResponse.getNetOriginalData();
            JSONArray array = root.optJSONArray("data");
            // A missing or empty data array leaves the result at true.
            if (array != null && array.length() > 0) {
                MessageDbAdapter adapater = MessageDbAdapter.getInstance();
                UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();
                List<MessageInfo> messageInfolist = new ArrayList<>();
                String senderId = UserInfoPreferences.getInstance().getUserInfo().userId;

                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    MessageInfo infoModel = MessageInfo.fromJson(item);
                    // A groupId containing LIKE, COMMENT or SYSTEM is skipped unless it exactly
                    // equals type|userId.
                    if (infoModel.groupId.contains(MessageGroup.MESSAGE_GROUP_LIKE)
                            || infoModel.groupId.contains(MessageGroup.MESSAGE_GROUP_COMMENT)
                            || infoModel.groupId.contains(MessageGroup.MESSAGE_GROUP_SYSTEM)) {
                        if (!infoModel.groupId.equals(infoModel.getMessageGroupType() + "|" + userInfo.userId)) {
                            continue;
                        }
                    } else if (infoModel.groupId.contains(MessageGroup.MESSAGE_GROUP_PROPERTY_SERVICE_NUMBER)
                            && !infoModel.groupId.contains(userInfo.userId)) {
                        // A fixedGroup id that lacks the user id is skipped if it already has a
                        // "|". Otherwise "|userId" is appended: id g for user 42 becomes "g|42",
                        // the key form getMessageListFromDB looks for.
                        if (infoModel.groupId.contains("|")) {
                            continue;
                        } else {
                            infoModel.groupId = infoModel.groupId + "|" + userInfo.userId;
                        }
                    }
                    infoModel.lable = item.optString("lable");
                    infoModel.isTop = item.optInt("isTop");
                    // Every message parsed from the server gets sendStatus 1.
                    infoModel.sendStatus = 1;
                    messageInfolist.add(infoModel);
                    // The user's own messages are marked read and are never stored here; only
                    // other senders' messages reach the database.
                    if (senderId.equals(infoModel.senderId)) {
                        infoModel.messageStatus = 1;//自己发的消息不显示未读状态
                    } else {
                        infoModel.messageStatus = 0;//未读状态
                        // Only msgIds absent from the database are written, so refetching a page
                        // neither duplicates rows nor resets read state.
                        if (!adapater.isExist(infoModel.msgId)) {
                            // For type "500000", a stored row with the same objectId lends its
                            // msgId and is updated in place instead of a second row being added.
                            if("500000".equals(infoModel.type)){
                                MessageInfo messageInfo = adapater.queryOneByObjectId(infoModel.objectId);
                                if(messageInfo != null){
                                    infoModel.msgId = messageInfo.msgId;
                                    adapater.update(infoModel);
                                }else{
                                    //保存到数据库
                                    adapater.inser(infoModel);
                                }
                            }else{
                                //保存到数据库
                                adapater.inser(infoModel);
                            }
                            // Any insert or in-place replace marks the page as not coming only
                            // from the database.
                            isLastPageFromDB = false;
                        }
                    }
                }
            }
            iResponse.setResultData(isLastPageFromDB);
        }
    }
}
