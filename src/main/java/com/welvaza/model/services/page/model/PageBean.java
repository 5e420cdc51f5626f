/*
 * One row of the local pages table as queryPages reads it; id comes from the convenientId column.
 */
package com.welvaza.model.services.page.model;

import java.io.Serializable;

/**
 * 便民信息（电话黄页）
 */
public class PageBean implements Serializable {
    public int id;
    public String category;
    public String categoryName;
    public String name;
    public String tel;
    public String address;
    public int version;
    /** 1 常用 */
    public int isCommonUse;
}
