/*
 * Maps each prize type to the string code that value() returns. The codes run from "1" to "6" in
 * declaration order.
 */
package com.welvaza.model.must.owner.enums;

/**
 * 奖品类型
 */
public enum PrizeTypeEnums {
    /** 话费 */
    COST("1"),
    /** 积分 */
    INTEGRAL("2"),
    /** 充值卡 */
    RECHARGE("3"),
    /** 实物 */
    ONLINE("4"),
    /** 线下领取 */
    OFFLINE("5"),
    /** 优惠券 */
    COUPON("6");

    private final String value;

    PrizeTypeEnums(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }
}
