/*
 * Plain serializable door entry that VisitorAccessInfo and VisitorHistoryItemInfo carry in
 * doorList; counts such as hasNum and allowableNum are strings, while ids are ints.
 */
package com.welvaza.model.services.visitor.model;

import java.io.Serializable;

/**
 * 访客通行的门禁
 */
public class DoorInfo implements Serializable {
    public String createTime;
    public int doorId;
    public String updateTime;
    public int buildId;
    public String doorName;
    public String doorDesc;
    public String doorSid;
    public String hasNum;
    public int doorType;
    public int flag;
    public String unitName;
    public long synTime;
    public String description;
    public String name;
    public String devicetype;
    public String allowableNum;
    public String doorIdStr;
    public int communityId;
    public String qrCodeUrl;
}
