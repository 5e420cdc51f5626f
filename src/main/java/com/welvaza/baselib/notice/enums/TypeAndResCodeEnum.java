/*
 * Maps each push message type code to the comma-separated resource codes whose red points it
 * affects, with "" for types that touch none. toTagName scans the values in declaration order and
 * returns the first match. A null or unknown type therefore yields "" just like a type mapped to
 * nothing, so callers cannot tell these cases apart.
 */
package com.welvaza.baselib.notice.enums;

/**
 * Push message types and the menu resource codes (red points) each one touches, comma separated.
 */
public enum TypeAndResCodeEnum {
    NEWS("100100", ""),
    ACTIVITY("100200", ""),
    ACTIVITY_SIGN("100210", ""),
    EXCHANGE("100300", "RES_NEIGHBOR"),
    GROUP_CHAT("100310", ""),
    GROUP_CHAT_JOIN("100320", "RES_MESSAGE"),
    IDLE("100330", "RES_NEIGHBOR"),
    IDLE_DETAIL("100340", "RES_NEIGHBOR"),
    RIDE("100400", ""),
    RIDE_CHAT("100410", ""),
    EXPRESS_RECEIVE("100500", "RES_PROPERTY_SERVICE"),
    EXPRESS_SEND("100600", "RES_PROPERTY_SERVICE"),
    SERVICE_ORDER("100700", "RES_PROPERTY_SERVICE"),
    HOME_SERVICE("100888", "RES_MESSAGE"),
    BILL("101000", "RES_PROPERTY_SERVICE"),
    GROUP_BUY("101300", ""),
    CHAT("101800", "RES_MESSAGE"),
    PICTORIAL("101900", ""),
    NOTICE("102000", "");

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
            // item.type is never null, because every constant is built from a literal, so a null
            // argument just fails to match.
            if (item.type.equals(type)) {
                return item.tagName;
            }
        }
        return "";
    }
}
