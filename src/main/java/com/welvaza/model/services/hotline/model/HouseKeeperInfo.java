/*
 * Holder for one steward entry, parsed from the data.list array of the hotline reply.
 */
package com.welvaza.model.services.hotline.model;

/**
 * 物业热线实体信息类
 */
public class HouseKeeperInfo {
    public long userId;
    public String userName;
    public String nickName;
    public int sex;
    public String tel;
    public String qq;
    public String email;
    public String icoPath;
}
