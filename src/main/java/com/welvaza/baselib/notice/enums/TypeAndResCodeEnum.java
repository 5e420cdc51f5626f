package com.welvaza.baselib.notice.enums;

/**
 * Push message types and the menu resource codes (red points) each one touches, comma separated.
 */
public enum TypeAndResCodeEnum {
    NEWS("100100", "RES_MESSAGE"),
    ACTIVITY("100200", "RES_MESSAGE"),
    ACTIVITY_SIGN("100210", "RES_MESSAGE"),
    EXCHANGE("100300", "RES_NEIGHBOR,RES_MESSAGE"),
    GROUP_CHAT("100310", "RES_MESSAGE"),
    GROUP_CHAT_JOIN("100320", "RES_MESSAGE"),
    IDLE("100330", "RES_NEIGHBOR,RES_MESSAGE"),
    IDLE_DETAIL("100340", "RES_NEIGHBOR,RES_MESSAGE"),
    RIDE("100400", "RES_MESSAGE"),
    RIDE_CHAT("100410", "RES_MESSAGE"),
    EXPRESS_RECEIVE("100500", "RES_PROPERTY_SERVICE,RES_MESSAGE"),
    EXPRESS_SEND("100600", "RES_PROPERTY_SERVICE,RES_MESSAGE"),
    SERVICE_ORDER("100700", "RES_PROPERTY_SERVICE,RES_MESSAGE"),
    HOME_SERVICE("100888", "RES_MESSAGE"),
    BILL("101000", "RES_PROPERTY_SERVICE,RES_MESSAGE"),
    GROUP_BUY("101300", "RES_MESSAGE"),
    CHAT("101800", "RES_MESSAGE"),
    PICTORIAL("101900", "RES_MESSAGE"),
    NOTICE("102000", "RES_MESSAGE");

    private final String type;
    private final String tagName;

    TypeAndResCodeEnum(String type, String tagName) {
        this.type = type;
        this.tagName = tagName;
    }

    public String type() {
        return type;
    }

    public String tagName() {
        return tagName;
    }

    /** The resource codes of a push type; "" for a type not listed. */
    public static String toTagName(String type) {
        for (TypeAndResCodeEnum item : values()) {
            if (item.type.equals(type)) {
                return item.tagName;
            }
        }
        return "";
    }
}
