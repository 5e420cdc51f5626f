/*
 * Links each order action that needs a reason list to its reason-type code; each value is read
 * from HomeServiceOrderOptEnums, so it always equals that action's code.
 */
package com.welvaza.others.module.homeservice.enums;

/**
 * 原因类型: the reason-list code the server takes for cancelling, refunding or commenting on an
 * order. toTagName maps an order action's entry code to its reason code.
 */
public enum OrderReasonCodeEnums {
    /**
     * These resolve to values 1, 3 and 5.
     */
    CANCEL_REASON_CODE(HomeServiceOrderOptEnums.CANCEL_ORDER.value(), "cancel_reason"),
    REFUND_REASON_CODE(HomeServiceOrderOptEnums.REFUND_APPLY.value(), "refund_reason"),
    COMMENT_REASON_CODE(HomeServiceOrderOptEnums.EVALUATE_ORDER.value(), "comment_reason");

    private final int value;
    private final String tagName;

    OrderReasonCodeEnums(int value, String tagName) {
        this.value = value;
        this.tagName = tagName;
    }

    public int value() {
        return value;
    }

    public String tagName() {
        return tagName;
    }

    /** The reason code for an entry code (an action's value as text), or "" for none. */
    public static String toTagName(String entryCode) {
        // Compares the decimal text of each value: "3" gives refund_reason, while "2" (pay), "03"
        // or a null entryCode give "".
        for (OrderReasonCodeEnums e : values()) {
            if (String.valueOf(e.value).equals(entryCode)) {
                return e.tagName;
            }
        }
        return "";
    }
}
