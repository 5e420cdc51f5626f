/*
 * Door record built from the list response and stored locally. doorId is a boxed Long, so unlike
 * the other numeric fields it can be null.
 */
package com.welvaza.model.hardware.door.model;

public class AccessInfo implements java.io.Serializable {
    public String communityId;
    public String description;
    public String deviceId;
    public String deviceType;
    public Long doorId;
    public String doorIdStr;
    public int doorType;
    public int flag;
    public String flagName;
    public int isMajorFront;
    public boolean isNeedShake;
    public String name;
    public String ssid;
}
