/*
 * Serializable holder of an invitation's share details and its doorList of DoorInfo entries;
 * isValid and allowableNum are kept as strings.
 */
package com.welvaza.model.services.visitor.model;

import java.io.Serializable;
import java.util.List;

/**
 * 访客邀请码
 */
public class VisitorAccessInfo implements Serializable {
    public String vistLogid;
    public String vistDate;
    public String shareUrl;
    public String effectiveStr;
    public String allowableNum;
    public String shareCode;
    public String qcodeUrl;
    public String isValid;
    public String organId;
    public List<DoorInfo> doorList;
}
