/*
 * Holds fee confirmation fields as strings, including the card type, the new expiry date and the
 * payment fee.
 */
package com.welvaza.model.common.model;

public class ConfirmFeeInfo implements java.io.Serializable {
    public String cardtype;
    public String cycleLength;
    public String newExpDate;
    public String parkingPayField;
    public String paymentFee;
}
