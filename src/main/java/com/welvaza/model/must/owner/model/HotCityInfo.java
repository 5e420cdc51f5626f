package com.welvaza.model.must.owner.model;

import java.io.Serializable;

/**
 * 类描述：热门城市信息,（此类包含所有服务城市）
 */
public class HotCityInfo implements Serializable{
    //小区名称
    public String communityName;
    //小区id
    public int communityId;
}
