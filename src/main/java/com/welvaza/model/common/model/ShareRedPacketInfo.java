/*
 * Outcome of a shared red packet: the winner's profile, the award text, the prize type and a win
 * flag.
 */
package com.welvaza.model.common.model;

public class ShareRedPacketInfo implements java.io.Serializable {
    public String award;
    public String nickname;
    public int prizeType;
    public int registerCommunity;
    public String tel;
    public String userIcon;
    public int userId;
    public int winFlag;
}
