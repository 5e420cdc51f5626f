/*
 * Holds one order payment method, filled by Gson from JSON keys with the same names as its fields.
 */
package com.welvaza.model.pay.model;

public class OrderPayMethodInfo implements java.io.Serializable {
    public String alaisName;
    public String code;
    public String iconUrl;
    public String name;
    public String payMethod;
}
