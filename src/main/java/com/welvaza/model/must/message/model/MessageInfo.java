/*
 * Represents one message: it is parsed from server JSON by fromJson, rebuilt from database rows by
 * MessageDbAdapter, and shown in a multi-type list. The time is kept twice: formatTime holds the
 * epoch milliseconds as a string, and updateTime holds the same instant as "yyyy-MM-dd HH:mm".
 * Both are always set together from one createTime. getItemType marks instances that carry txInfo
 * as ad rows, and getMessageGroupType reads the group type out of groupId. SubMessage holds the
 * nested business object and round-trips through its own fromJson and toJson, which is also how it
 * is stored in the database.
 */
package com.welvaza.model.must.message.model;

import android.text.TextUtils;

import com.framework.lib.adapter.recycler.entity.MultiItemEntity;
import com.welvaza.baselib.config.MessageTypeEnum;
import com.welvaza.baselib.utils.ThreadSafeDateFormat;
import com.welvaza.model.common.model.MessageUserInfo;
import com.welvaza.model.must.advert.model.TxAdListItemInfo;
import com.welvaza.model.must.message.action.MessageGroup;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.Date;

/**
 * 消息
 */
public class MessageInfo implements Serializable, MultiItemEntity {

    public String msgId;
    /** 消息类型 */
    public String type;
    /** 分组 id：分组类型|用户id */
    public String groupId;
    public String senderId;
    public String senderName;
    public String senderHeadImg;
    public String receiverId;
    public String title;
    public String content;
    public int contentType;
    public String turnType;
    public String turnTip;
    public String objectId;
    public int businessType;
    public String lable;
    public int isTop;
    /** 0:未读 1:已读 */
    public int messageStatus;
    /** -1:失败 0:发送中 1:成功 */
    public int sendStatus;
    /** -3:自己发的 -4:对方发的 */
    public int isMine;
    /**
     * fromJson never sets this. MessageDbAdapter.queryMessageByType counts unread rows into it on
     * the newest message of each group.
     */
    public int unReadCount;
    /** 显示时间 yyyy-MM-dd HH:mm */
    public String updateTime;
    /** 毫秒时间 */
    public String formatTime;
    public String brandLogo;
    public SubMessage submsgObject;
    public MessageUserInfo messageUserInfo;
    public MessageTypeEnum typeEnum;
    public TxAdListItemInfo txInfo;

    /**
     * 分组类型：groupId 中 "|" 之前的部分，物业服务号分组为 fixedGroup
     */
    public String getMessageGroupType() {
        // A null or empty groupId yields "" instead of throwing.
        if (TextUtils.isEmpty(groupId)) {
            return "";
        }
        // This is checked before the '|' split, so any groupId that starts with the service-number
        // prefix maps to that constant, whatever text follows it.
        if (groupId.startsWith(MessageGroup.MESSAGE_GROUP_PROPERTY_SERVICE_NUMBER)) {
            return MessageGroup.MESSAGE_GROUP_PROPERTY_SERVICE_NUMBER;
        }
        // "A|42" yields "A", and a groupId with no '|' is returned whole.
        int index = groupId.indexOf('|');
        return index < 0 ? groupId : groupId.substring(0, index);
    }

    /** 列表项类型：0 消息，1 广告位（txInfo） */
    @Override
    public int getItemType() {
        // Returns 1 only when txInfo is set, so messages and ad slots can share one list. Neither
        // fromJson nor the database sets txInfo, so instances built there are always type 0.
        return txInfo == null ? 0 : 1;
    }

    public static MessageInfo fromJson(JSONObject json) {
        MessageInfo info = new MessageInfo();
        // json must not be null here; unlike SubMessage.fromJson, this method has no null check.
        info.msgId = json.optString("msgId");
        info.type = json.optString("type");
        info.groupId = json.optString("groupId");
        info.senderId = json.optString("senderId");
        info.senderName = json.optString("senderName");
        // The JSON key is "senderIcon", but the value is stored in senderHeadImg.
        info.senderHeadImg = json.optString("senderIcon");
        info.title = json.optString("title");
        info.content = json.optString("content");
        info.contentType = json.optInt("contentType");
        info.turnType = json.optString("turnType");
        info.turnTip = json.optString("turnTip");
        info.objectId = json.optString("objectId");
        info.businessType = json.optInt("businessType");
        // optLong returns 0 when createTime is missing or not a number, and that case falls into
        // the branch below.
        long createTime = json.optLong("createTime");
        if (createTime <= 0) {
            // A missing or non-positive time is replaced by the current time, so the message
            // always gets a real date instead of the epoch start.
            createTime = System.currentTimeMillis();
        }
        info.formatTime = String.valueOf(createTime);
        info.updateTime = ThreadSafeDateFormat.format("yyyy-MM-dd HH:mm", new Date(createTime));
        // optJSONObject gives null when "submsg" is absent or is not an object, and
        // SubMessage.fromJson then returns null, so submsgObject may be null.
        info.submsgObject = SubMessage.fromJson(json.optJSONObject("submsg"));
        return info;
    }

    /**
     * 消息附带的业务对象
     */
    public static class SubMessage implements Serializable {
        public String objectId;
        public String parentObjId;
        public String parentObjType;
        public String templateName;
        public String organId;
        public String title;
        public String content;
        public String url;
        public String pic;
        public String picture;
        public String operationType;
        public String orderStatus;
        public String orderTime;

        public String getSubMessageUrl() {
            // Prefers picture and falls back to pic when picture is null or empty. After fromJson,
            // either field may be "" because optString fills missing keys with "".
            return TextUtils.isEmpty(picture) ? pic : picture;
        }

        public static SubMessage fromJson(JSONObject json) {
            if (json == null) {
                return null;
            }
            SubMessage sub = new SubMessage();
            sub.objectId = json.optString("objectId");
            sub.parentObjId = json.optString("parentObjId");
            sub.parentObjType = json.optString("parentObjType");
            sub.templateName = json.optString("templateName");
            sub.organId = json.optString("organId");
            sub.title = json.optString("title");
            sub.content = json.optString("content");
            sub.url = json.optString("url");
            sub.pic = json.optString("pic");
            sub.picture = json.optString("picture");
            sub.operationType = json.optString("operationType");
            sub.orderStatus = json.optString("orderStatus");
            sub.orderTime = json.optString("orderTime");
            return sub;
        }

        public JSONObject toJson() {
            JSONObject json = new JSONObject();
            // The catch is required because put declares JSONException. With literal keys and
            // string values, none of these calls reach that case.
            try {
                // put with a null value leaves that key out, so a null field comes back as ""
                // after a round trip through fromJson, not as null.
                json.put("objectId", objectId).put("parentObjId", parentObjId).put("parentObjType", parentObjType)
                        .put("templateName", templateName).put("organId", organId).put("title", title)
                        .put("content", content).put("url", url).put("pic", pic).put("picture", picture)
                        .put("operationType", operationType).put("orderStatus", orderStatus).put("orderTime", orderTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return json;
        }
    }
}
