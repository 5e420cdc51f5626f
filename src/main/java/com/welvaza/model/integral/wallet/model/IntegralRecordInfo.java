/*
 * One message-center record; WalletProcessor fills missing fields with empty strings.
 */
package com.welvaza.model.integral.wallet.model;

public class IntegralRecordInfo {

    public String alert;
    public String userId;
    public String icon;
    public String time;
}
