/*
 * Holds one payment method entry as Gson fills it. isChecked is read from a JSON boolean.
 */
package com.welvaza.model.pay.model;

public class PaymentMethodInfo implements java.io.Serializable {
    public String id;
    public boolean isChecked;
    public String name;
    public String payUrl;
    public String payeeId;
    public String pic;
}
