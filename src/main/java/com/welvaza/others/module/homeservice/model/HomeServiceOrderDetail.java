/*
 * A serializable full record of one order: contact, address, payment, status, discount amounts,
 * service time and the ordered goods.
 */
package com.welvaza.others.module.homeservice.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomeServiceOrderDetail implements Serializable{

    public String orderSid;//订单Sid，订单编号
    public String providerSid;//服务提供sid
    public int totalAmount;//支付总金额
    public String orderType;//订单的子业务类型
    public String payMethod;//支付方式
    public String name;//联系人姓名
    public String tel;//联系人电话
    public String tips;
    public String memo;//赠言
    public String lpStatus;//订单状态
    public long endPayTime;//支付截止时间
    public String orderTime;//下单时间
    public String payStatus;//支付状态
    public String providerName;//服务商名
    public String brandName;
    public int saleDisAmount;//优惠金额
    public int purseDisAmount;//余额抵扣金额
    public String payMehtodName;//支付方式名
    public int returnStatus;
    /**
     * Starts as an empty list, so it can be iterated before anything is added.
     */
    public List<HomeServiceOrderGood> mHomeServiceOrderGoodList = new ArrayList<HomeServiceOrderGood>();//服务商品列表
    public String serviceTime;//服务时间
    public String address;//地址
    public String orderStatus;
    public int couponAmount;
}
