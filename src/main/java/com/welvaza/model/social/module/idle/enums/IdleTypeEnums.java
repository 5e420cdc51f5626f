/*
 * Idle kinds mapped to the int codes the server uses; for example, SMALLBUS.value() returns 4.
 */
package com.welvaza.model.social.module.idle.enums;

/**
 * 闲置类型，与服务端的 type 值一致
 */
public enum IdleTypeEnums {
    /** 二手 */
    SECONDE_HAND(1),
    /** 出租 */
    LEND(2),
    /** 赠送 */
    GIFT(3),
    /** 小生意 */
    SMALLBUS(4);

    private final int value;

    IdleTypeEnums(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
