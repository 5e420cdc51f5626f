/*
 * Maps user verification kinds to the integer codes 0 (not verified) through 3, read through
 * value().
 */
package com.welvaza.model.common.enums;

/**
 * 用户认证类型
 */
public enum UserAuthEnums {
    /** 未认证 */
    AUTH_DEFAULT(0),
    /** 个人认证 */
    AUTH_USER(1),
    /** 服务认证 */
    AUTH_SERVICE(2),
    /** 官方认证 */
    AUTH_OFFIC(3);

    private final int value;

    UserAuthEnums(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
