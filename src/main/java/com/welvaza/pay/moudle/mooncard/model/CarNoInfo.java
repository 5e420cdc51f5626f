/*
 * Plate-number record with card id, charge standard, expiry, car park and zone, and fee amounts.
 * Prices are floats and the remaining month count is an int. Implementing Serializable lets it be
 * put into a Bundle or Intent extra.
 */
package com.welvaza.pay.moudle.mooncard.model;

import java.io.Serializable;

/**
 * 车牌信息
 * 
 */
public class CarNoInfo implements Serializable {
    
    /** 车牌 */
    public String plateNo;
    public String carId;
    /** 卡圈编号 */
    public String cardId;
    /** 计费标准名 */
    public String chargeStandard;
    /** 计费标准code */
    public String chargeStandardCode;
    /** 到期时间 */
    public String expireDate;
    /** 停车地址code */
    public String parkingCode;
    /** 车库名称 */
    public String parkingName;
    /** 车库编码 */
    public String parkingZoneCode;
    /** 车库名称 */
    public String parkingZoneName;
    /** 应缴费用 */
    public float totalPrice;
    /** 已缴费用 */
    public float chargePaid;
    /** 剩余缴费月份数 */
    public int payCounts;

}
