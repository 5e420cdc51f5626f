/*
 * Lists the order actions with a numeric code and a button label each; codes run 1 to 7 in
 * declaration order, and OrderReasonCodeEnums reuses the codes of cancel, refund and evaluate.
 */
package com.welvaza.others.module.homeservice.enums;

/**
 * 家政服务订单操作: the actions an order button can carry, with the button text.
 */
public enum HomeServiceOrderOptEnums {
    CANCEL_ORDER(1, "取消订单"),
    PAY_FOR_ORDER(2, "立即付款"),
    REFUND_APPLY(3, "申请退款"),
    CONF_FINISH(4, "确认完成"),
    EVALUATE_ORDER(5, "评价"),
    DELETE_ORDER(6, "删除订单"),
    ONECE_AGAIN_BUY(7, "再次购买");

    private final int value;
    private final String tagName;

    HomeServiceOrderOptEnums(int value, String tagName) {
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
