package com.welvaza.pay.moudle.mooncard.model;

/**
 * 自定义停车缴费详细历史记录
 * 
 */
public class MoonCardHistory {
    /** 车牌号码 */
    public String carNumber;
    /** 实缴费用 */
    public String totalPrice;
    /** 缴费时间 */
    public String payDateTime;
}
