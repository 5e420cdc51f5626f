/*
 * One invitation record; doorIds is a single string beside the parsed doorList of DoorInfo
 * entries.
 */
package com.welvaza.model.services.visitor.model;

import java.io.Serializable;
import java.util.List;

/**
 * 一条邀请记录
 */
public class VisitorHistoryItemInfo implements Serializable {
    public String visitorName;
    public int vistLogid;
    public String visitorTel;
    public String createTime;
    public String hasNum;
    public String ownAddr;
    public String doorIds;
    public String visitorCarNumber;
    public String allowableNum;
    public String houseId;
    public List<DoorInfo> doorList;
}
