/*
 * Pairs each order payment method with the string code that value() returns.
 */
package com.welvaza.model.pay.enums;

/**
 * 订单支付方式
 */
public enum OrderPayMethodEnums {
    /** 微信支付 */
    WETCHAT_PAY("wechatPay"),
    /** 账单支付 */
    BILL_PAY("billPay");

    private final String value;

    OrderPayMethodEnums(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }
}
