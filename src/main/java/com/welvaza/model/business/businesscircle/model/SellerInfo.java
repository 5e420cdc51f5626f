/*
 * Business-circle seller with its discounts. It is Serializable together with DiscountInfo, so
 * both types can be serialized as one object graph.
 */
package com.welvaza.model.business.businesscircle.model;

import java.io.Serializable;
import java.util.List;

/**
 * 商圈商家信息
 */
public class SellerInfo implements Serializable {
    public int sid;
    public String name;
    public String phoneNumber;
    public String address;
    public String pic1;
    public String pic2;
    public String pic3;
    public String pic4;
    public String pic5;
    public String updateTime;
    /**
     * The runtime list must be serializable for the whole object to serialize.
     */
    public List<DiscountInfo> discounts;
}
