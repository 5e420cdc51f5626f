/*
 * Serializable data for an offline activity invitation: background picture, gift, invite code,
 * names, address, time and count.
 */
package com.welvaza.model.activities.actmanage.model;

import java.io.Serializable;

/**
 * 线下活动邀请函
 */
public class LineInvitationInfo implements Serializable {
    public String bckPic;
    public String giftName;
    public String inviteCode;
    public String nickName;
    public String offlineName;
    public String offlineAddr;
    /** 秒 */
    public long offlineTime;
    public int preCount;
}
