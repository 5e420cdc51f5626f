/*
 * Builds the sender details shown in a message from JSON through formJson.
 */
package com.welvaza.model.common.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 消息中的用户信息
 */
public class MessageUserInfo implements Serializable {
    public String userId;
    public String nickName;
    public String icon;
    public String sex;

    /**
     * Returns null for null JSON. Otherwise, fields missing from the JSON become empty strings,
     * and userId falls back to the passed id only when the JSON has no userId key.
     */
    public static MessageUserInfo formJson(String userId, JSONObject json) {
        if (json == null) {
            return null;
        }
        MessageUserInfo info = new MessageUserInfo();
        info.userId = json.optString("userId", userId);
        info.nickName = json.optString("nickName");
        info.icon = json.optString("icon");
        info.sex = json.optString("sex");
        return info;
    }
}
