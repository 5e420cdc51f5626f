/*
 * Gson target for one entry of the coupon list that IntegralProcessor parses; balance is a long
 * and status is an int.
 */
package com.welvaza.model.common.model;

public class CouponInfo implements java.io.Serializable {
    public long balance;
    public int balanceType;
    public String businessLogo;
    public String businessName;
    public String dateTime;
    public String id;
    public boolean isChoosed;
    public String name;
    public int status;
}
