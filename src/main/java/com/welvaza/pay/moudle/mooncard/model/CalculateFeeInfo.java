/*
 * Holds the fee quote that parseCalculateFee fills from the data object of a charge-calculation
 * response; each field is a string copied by optString.
 */
package com.welvaza.pay.moudle.mooncard.model;

public class CalculateFeeInfo {
    /** 应缴费用 */
    public String paymentFee;
    public String disFee;
    /** 原始费用 */
    public String originalPaymentFee;
    /** 缴费月份 */
    public String payMonths;
    public String acctItemTypeId;
    /** 收费费率 */
    public String chargeRate;
    /** 新到期日 */
    public String newExpDate;
    /** 旧到期日 */
    public String oldExpDate;
    public String feeItemTypeId;
    public String parkingPayField;
}
