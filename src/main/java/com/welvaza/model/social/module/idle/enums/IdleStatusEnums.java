/*
 * Idle trade states mapped to int codes; value() gives the code, so IDLE_RENT.value() is 2.
 */
package com.welvaza.model.social.module.idle.enums;

/**
 * 闲置状态
 */
public enum IdleStatusEnums {
    /** 上架 */
    IDLE_UP(1),
    /** 已租出/已成交（3 是删除，见发布者的删除操作） */
    IDLE_RENT(2);

    private final int value;

    IdleStatusEnums(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
