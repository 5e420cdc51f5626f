/*
 * One group-buy product as returned by the detail request: pictures, text, sales count, trader
 * details and its purchasable specifications.
 */
package com.welvaza.others.module.groupbuy.model;

import java.io.Serializable;
import java.util.List;

/**
 * 便民超市团购商品实体类
 */
public class NewGroupBuyBean implements Serializable{
    public static final long serialVersionUID = 1L;
    
    public String classId;
    public String[] pic;
    public int saleNum;
    public int ID;
    public String name;
    public int type;
    public String description;
    public List<String> detailPic;
    public String address;
    public String updateTime;
    public String endTime;
    public String startTime;
    public String deliveryTime;
    /**
     * Order matters: index 0 supplies the prices shown on the detail page and the spec selected by
     * default in the popup.
     */
    public List<Specification> specifications;
    
    public int sequence;

    public String traderName;
    public String traderTel;
    public int traderID;
    public int buType;

    public String groupCondition;
    public String deliveryType;
    public String ruleNum;

}
