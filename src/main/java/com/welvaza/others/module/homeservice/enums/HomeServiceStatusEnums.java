/*
 * Maps the server's order status text to a display name and a hint. Codes are strings, so lookups
 * compare with equals and must match exactly: "1" finds STATUS_1, but " 1" or "01" finds nothing.
 */
package com.welvaza.others.module.homeservice.enums;

/**
 * 家政服务订单状态: the status code the server sends, its name and a hint for the order screen.
 */
public enum HomeServiceStatusEnums {
    STATUS_0("0", "已取消", "订单已取消"),
    STATUS_1("1", "待付款", "请尽快完成支付，超时订单将自动取消"),
    STATUS_2("2", "待服务", "已付款，等待服务商上门服务"),
    STATUS_3("3", "服务中", "服务商正在为您服务"),
    STATUS_4("4", "退款中", "退款申请处理中"),
    STATUS_5("5", "待评价", "服务已完成，请对本次服务进行评价"),
    STATUS_6("6", "已退款", "退款已完成"),
    STATUS_7("7", "待确认", "等待服务商确认订单"),
    STATUS_8("8", "待退款", "退款审核中"),
    STATUS_9("9", "已完成", "订单已完成"),
    STATUS_10("10", "已关闭", "订单已关闭"),
    STATUS_11("11", "已拒绝", "服务商已拒绝该订单");

    private final String value;
    private final String tagName;
    private final String tagDesc;

    HomeServiceStatusEnums(String value, String tagName, String tagDesc) {
        this.value = value;
        this.tagName = tagName;
        this.tagDesc = tagDesc;
    }

    public String value() {
        return value;
    }

    public String tagName() {
        return tagName;
    }

    public String tagDesc() {
        return tagDesc;
    }

    /** The hint shown once the pay countdown has run out. */
    public String payTimeoutDesc() {
        // Returns the same text for every constant; the result does not depend on which status it
        // is called on.
        return "订单支付已超时";
    }

    /** The status of a code, or null for an unknown one. */
    public static HomeServiceStatusEnums toEnum(String value) {
        // equals is called on the constant's value, so a null argument matches nothing and the
        // method returns null.
        for (HomeServiceStatusEnums e : values()) {
            if (e.value.equals(value)) {
                return e;
            }
        }
        return null;
    }

    public static String toTagName(String value) {
        // Unknown or null codes yield "" instead of null, so the result can go straight into a
        // text view.
        HomeServiceStatusEnums e = toEnum(value);
        return e == null ? "" : e.tagName;
    }

    public static String toTagDesc(String value) {
        HomeServiceStatusEnums e = toEnum(value);
        return e == null ? "" : e.tagDesc;
    }
}
