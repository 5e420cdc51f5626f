/*
 * Gives the two sex codes as the strings "1" and "2", not as ints, through value().
 */
package com.welvaza.model.common.enums;

/**
 * 性别
 */
public enum UserSexEnums {
    /** 男 */
    SEX_MAN("1"),
    /** 女 */
    SEX_WOMAN("2");

    private final String value;

    UserSexEnums(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }
}
