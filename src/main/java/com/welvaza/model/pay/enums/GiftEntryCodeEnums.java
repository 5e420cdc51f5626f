/*
 * Pairs each lottery entry shown after payment with the string code that value() returns.
 */
package com.welvaza.model.pay.enums;

/**
 * 支付成功抽奖入口
 */
public enum GiftEntryCodeEnums {
    /** 缴费 */
    OPENBILL("openBill"),
    /** 月卡 */
    OPENPARKING("openParking");

    private final String value;

    GiftEntryCodeEnums(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }
}
