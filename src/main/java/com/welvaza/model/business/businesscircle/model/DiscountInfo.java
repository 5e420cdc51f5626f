/*
 * Discount entry of the business circle, with its owning seller. It is Serializable, so every
 * field type added must also be Serializable or serialization throws.
 */
package com.welvaza.model.business.businesscircle.model;

import java.io.Serializable;

/**
 * 商圈优惠信息
 */
public class DiscountInfo implements Serializable {
    public int sid;
    public String name;
    public String retailPrice;
    /**
     * pic1 to pic5 hold up to five picture values.
     */
    public String pic1;
    public String pic2;
    public String pic3;
    public String pic4;
    public String pic5;
    public String desc;
    public String remark;
    public String validStartTime;
    public String validEndTime;
    public int isOrder;
    public int type;
    public int isDispatch;
    public int status;
    public String updateTime;
    public int sellerId;
    /**
     * Links back to SellerInfo, which holds DiscountInfo lists in turn. Java serialization handles
     * this cycle.
     */
    public SellerInfo sellerInfo;
}
