/*
 * Serializable bean for one contact, whose fields are read and written only through getters and
 * setters with no parsing or validation. Strings such as firstAlpha and updateTime are stored
 * exactly as given. type is a plain int with no meaning fixed here. An unset instance holds null
 * strings and type 0.
 */
package com.welvaza.model.must.im.model;

import java.io.Serializable;

/**
 * 联系人
 */
public class ContactInfo implements Serializable {

    /**
     * contactID is the only identifier field. No equals or hashCode is defined, so two instances
     * with the same contactID are still different keys in sets and maps.
     */
    private String contactID;
    private String nickname;
    private String phoneNumber;
    private String avatarUrl;
    private String firstAlpha;
    private String description;
    private int type;
    private String updateTime;

    public String getContactID() {
        return contactID;
    }

    public void setContactID(String contactID) {
        this.contactID = contactID;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getFirstAlpha() {
        return firstAlpha;
    }

    public void setFirstAlpha(String firstAlpha) {
        this.firstAlpha = firstAlpha;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
