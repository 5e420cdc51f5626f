/*
 * Red packet prize details: brand, prize name, icon and type, a double price, and an ad flag with
 * its address.
 */
package com.welvaza.model.common.model;

public class RedPacketEntity implements java.io.Serializable {
    public int avdFlag;
    public String avdUrl;
    public String brandLogo;
    public String brandName;
    public String forwardUrl;
    public double price;
    public String prizeIcon;
    public String prizeName;
    public String prizeSid;
    public int prizeType;
}
