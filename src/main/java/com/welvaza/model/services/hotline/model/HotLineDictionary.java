/*
 * Holder for one supervision hotline entry, filled by HotlineProcessor from an item of the
 * data.result array.
 */
package com.welvaza.model.services.hotline.model;

/**
 * 热线介绍类
 */
public class HotLineDictionary {
    public int dicId;
    public int dictionaryId;
    public int iconId;
    public String code;
    public String name;
    public String value;
    public int orderNo;
    public String type;
    public String status;
    public String remark;
    public String createTime;
    public String updateTime;
}
