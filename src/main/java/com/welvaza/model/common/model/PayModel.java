/*
 * Holds the qrCode and tn strings of a payment.
 */
package com.welvaza.model.common.model;

public class PayModel implements java.io.Serializable {
    public String qrCode;
    public String tn;
}
