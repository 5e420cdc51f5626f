package com.welvaza.model.integral.wallet.model;

/**
 * 红包
 */

public class RedBagInfo {

    public String balanceid;//异动ID
    public String desc;//说明
    public String amount;//金额
    /**
     * Holds the value after ConvertTimeFormat.subToYmdhm, not the raw server text.
     */
    public String usedate;//异动时间
    public String noncestr;//随机字符串
    public String reqtime;//请求时间
    public String requestid;//业务系统请求编号，唯一
}
