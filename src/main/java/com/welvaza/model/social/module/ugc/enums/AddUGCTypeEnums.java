/*
 * Lists the publish entry types. Each constant carries a fixed numeric value from 1 to 7 and a
 * display tag. No lookup from a number back to a constant is defined, so callers have to scan
 * values().
 */
package com.welvaza.model.social.module.ugc.enums;

/**
 * 发布入口的类型
 */
public enum AddUGCTypeEnums {
    /** 二手 */
    SECONDE_HAND(1, "二手"),
    /** 出租 */
    LEND(2, "出租"),
    /** 赠送 */
    GIFT(3, "赠送"),
    /** 小生意 */
    SMALLBUS(4, "小生意"),
    /** 求助 */
    HELP(5, "求助"),
    /** 闲聊 */
    CHAT(6, "闲聊"),
    /** 参与话题 */
    JOIN_TOPIC(7, "参与话题");

    /**
     * value is fixed per constant and is separate from ordinal(). For example, HELP has ordinal 4
     * and value 5, and reordering the constants would change only the ordinal.
     */
    private final int value;
    private final String tagName;

    AddUGCTypeEnums(int value, String tagName) {
        this.value = value;
        this.tagName = tagName;
    }

    public int value() {
        return value;
    }

    public String tagName() {
        return tagName;
    }
}
