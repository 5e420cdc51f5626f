/*
 * Maps each payment source to the int code that getValue() returns, numbered 1 to 4 in declaration
 * order.
 */
package com.welvaza.model.pay.enums;

/**
 * 支付来源
 */
public enum PayForModels {
    /** 订单 */
    ORDERS(1),
    /** 服务工单 */
    SERVICEORDER(2),
    /** 账单 */
    BILLS(3),
    /** 月卡 */
    MOONCARD(4);

    private final int value;

    PayForModels(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
