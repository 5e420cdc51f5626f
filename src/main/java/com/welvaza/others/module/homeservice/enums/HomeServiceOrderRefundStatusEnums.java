/*
 * Maps the numeric refund status from the server to a display name and a hint, using linear scans
 * over the constants.
 */
package com.welvaza.others.module.homeservice.enums;

/**
 * 家政服务订单售后（退款）状态: the returnStatus the server sends, with its name and hint.
 */
public enum HomeServiceOrderRefundStatusEnums {
    /**
     * -1 means no refund and carries empty strings, so it shows the same as an unknown code.
     */
    REFUND_STATUS_NONE(-1, "", ""),
    REFUND_STATUS_0(0, "退款中", "退款申请已提交，等待服务商处理"),
    REFUND_STATUS_1(1, "已退款", "退款已完成"),
    REFUND_STATUS_2(2, "退款被拒绝", "服务商拒绝了退款申请");

    private final int value;
    private final String tagName;
    private final String tagDesc;

    HomeServiceOrderRefundStatusEnums(int value, String tagName, String tagDesc) {
        this.value = value;
        this.tagName = tagName;
        this.tagDesc = tagDesc;
    }

    public int value() {
        return value;
    }

    public String tagName() {
        return tagName;
    }

    /**
     * Scans the constants in order and returns the name of the first match; a code with no
     * constant, such as 3, gives "".
     */
    public static String toTagName(int value) {
        for (HomeServiceOrderRefundStatusEnums e : values()) {
            if (e.value == value) {
                return e.tagName;
            }
        }
        return "";
    }

    /**
     * Runs the same scan for the hint; -1 and unknown codes both yield "".
     */
    public static String toTagDesc(int value) {
        for (HomeServiceOrderRefundStatusEnums e : values()) {
            if (e.value == value) {
                return e.tagDesc;
            }
        }
        return "";
    }
}
