/*
 * Plain data holder for one favorite entry, with public fields.
 */
package com.welvaza.model.must.owner.model;

/**
 * 类描述：收藏数据封装bean
 */
public class CollectInfo {

    public int id;
    public String desc;
    public String title;
    public String iconUrl;
}
