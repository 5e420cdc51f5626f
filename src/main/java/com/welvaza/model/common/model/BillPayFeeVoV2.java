/*
 * Collects the bill payment fields sent for one house and customer; every amount is held as a
 * string, not a number, so callers pass formatted values.
 */
package com.welvaza.model.common.model;

import java.io.Serializable;

/**
 * 账单缴费参数
 */
public class BillPayFeeVoV2 implements Serializable {
    public String houseId;
    public String custId;
    public String custType;
    /** 账单总金额 */
    public String billAmount;
    /** 优惠金额 */
    public String disAmount;
    /** 实付金额 */
    public String payAmount;
    /** 优惠规则 */
    public String disRuleIdStr;
    /** 选中的账单 */
    public String acctItemIds;
}
