/*
 * Plain data holder for one served community with city, id and name.
 */
package com.welvaza.model.must.owner.model;

/**
 * 类描述：服务小区数据封装bean
 */
public class CommunityInfo {

    public String city;
    /*是否是默认小区（尽当城市中有多个小区是才有用）*/
    public int isDefault;
    /*小区id*/
    public int id;
    /*小区名称*/
    public String name;
}
