/*
 * One row of the order list; the list fragment passes its orderSid to the detail screen. Here
 * totalAmount is a string.
 */
package com.welvaza.others.module.homeservice.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomeServiceOrderItem implements Serializable{

    public String orderSid;
    public String totalAmount;//总金额
    public String payMethod;//支付方式
    public String orderType;//订单类型
    public String providerSid;//服务商ID
    public String orderStatus;//订单状态
    public String orderTime;//下单时间
    public String payStatus;//支付状态
    public int returnStatus;
    public String serviceTime;//服务时间
    public String providerName;//服务商名称
    public String brandName;//商家名称
    /**
     * Starts as an empty list.
     */
    public List<HomeServiceOrderGood> goods = new ArrayList<>();//商品服务集合
}
