/*
 * Filled by Gson from the QUERY_ORDER_BASE_INFO data object; every field is text except
 * urgentLevel, which stays 0 when its key is absent.
 */
package com.welvaza.service.module.service.model;

/** 订单基本信息 of a service order. */
public class OrderBaseInfoV2 {
    public String serviceOrderId;
    public String templateInstName;
    public String resultCode;
    public String resultCodeName;
    public String houseInfo;
    public String createDate;
    public String organName;
    public String contactName;
    public String contactTel;
    public String canCancel;
    public String trackId;
    public String chanel;
    public int urgentLevel;

    /** The channel the order came in by, as shown after the contact name; "" for none. */
    public String getChanelStr() {
        // Comparing against the constant first lets a null chanel fall through to ""; for example,
        // "3" returns "前台" and "4" returns "".
        if ("1".equals(chanel)) {
            return "APP";
        } else if ("2".equals(chanel)) {
            return "电话";
        } else if ("3".equals(chanel)) {
            return "前台";
        }
        return "";
    }
}
