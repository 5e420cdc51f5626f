/*
 * Pairs each business type of a headline entry with a fixed int code from value(), numbered 1 to 4
 * in declaration order.
 */
package com.welvaza.model.social.module.ugc.enums;

/**
 * 邻里头条的业务类型
 */
public enum TopLineTypeEnums {
    /** 二手 */
    SECOND_HAND(1),
    /** 出租 */
    RENT(2),
    /** 赠送 */
    GIFT(3),
    /** 求助 */
    HELP(4);

    private final int value;

    TopLineTypeEnums(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
