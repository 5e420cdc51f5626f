/*
 * A serializable record of one service good within an order, with integer prices and image
 * references.
 */
package com.welvaza.others.module.homeservice.model;

import java.io.Serializable;

public class HomeServiceOrderGood implements Serializable{

    public String servicePic;//服务图

    public int costPrice;//成本价

    public String goodsSid;//服务商品sid
    public String serviceSid;
    public int salePrice;//售价
    public String goodsName;//商品名
    public String smallPic;//商品图片
    public String serviceName;
}
