/*
 * Holds the signed-in user's account, token, profile, community, house, region, level,
 * verification and job details as public serializable fields. Two ints start non-zero: userType at
 * -1 and isHasExpress at 1, so a newly built object, or one parsed without those keys, does not
 * read as 0. Ids such as addressId and houseId are ints, while communityId and regionId are
 * strings.
 */
package com.welvaza.model.common.model;

import java.io.Serializable;

/**
 * 当前用户信息
 */
public class UserInfo implements Serializable {

    /** 帐号 */
    public String accountName;
    /** 昵称 */
    public String nickName;
    /** 密码 */
    public String password;
    /** 用户id */
    public String userId;
    /** 用户唯一标志 */
    public String custId;
    /** 用户token */
    public String token;
    /** 用户类型 */
    public int userType = -1;
    /** 头像 */
    public String ico;
    /** 描述 */
    public String desc;
    /** 签名 */
    public String sign;
    /** 性别 */
    public String sex;
    /** 年龄 */
    public String age;
    /** 是否开门 Y/N */
    public String isDoor;
    /** 小区 */
    public String communityId;
    public String communityName;
    public String communityTel;
    /** 地址 */
    public int addressId;
    public String addressInfo;
    /** 房屋 */
    public int houseId;
    public String houseName;
    /** 省市区 */
    public String provinceId;
    /**
     * Each region level keeps a string id next to its display name.
     */
    public String provinceName;
    public String regionId;
    public String region;
    public String cityId;
    public String cityName;
    /** 等级 */
    public String level;
    public String levelUrl;
    public String growth;
    /** 认证类型 */
    public int authType;
    /** 快递 */
    public int isHasExpress = 1;
    public String sendExpressServiceTel;
    /** 职业 */
    public String professionId;
    public String professionName;
    public String parentProfessionPosition;
    /** 欠费信息提交缴费标志 */
    public String submitAuthFlag;
    /** 完善人员信息标志 */
    public String profileFinishFlag;
}
