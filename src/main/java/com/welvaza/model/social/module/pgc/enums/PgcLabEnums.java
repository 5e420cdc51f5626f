/*
 * Pictorial label kinds mapped to int codes, from ADVERT as 1 to POPULARIZE as 4.
 */
package com.welvaza.model.social.module.pgc.enums;

/**
 * 画报标签
 */
public enum PgcLabEnums {
    /** 广告 */
    ADVERT(1),
    /** 原创 */
    ORIGINAL(2),
    /** 画报 */
    PICTORIAL(3),
    /** 推广 */
    POPULARIZE(4);

    private final int value;

    PgcLabEnums(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
