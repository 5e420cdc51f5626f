/*
 * Plain data for one house member: identity, phone, avatar, house and community ids, and a numeric
 * relation.
 */
package com.welvaza.model.must.numeric.model;

/**
 * 成员管理
 */

public class HouseMemberInfo {
    
    public String nickName;
    public String name;
    public String userId;
    public String tel;
    public String userIco;
    public String houseId;
    public String communityId;
    public String type;
    public int houseRelation;

}
