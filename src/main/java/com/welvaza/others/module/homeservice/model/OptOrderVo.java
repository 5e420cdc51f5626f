/*
 * A serializable set of one order's identifiers and statuses, paired with an operation enum value.
 */
package com.welvaza.others.module.homeservice.model;

import com.welvaza.others.module.homeservice.enums.HomeServiceOrderOptEnums;

import java.io.Serializable;

public class OptOrderVo implements Serializable {
    public String orderSid;
    public String orderStatus;
    public String payStatus;
    public String payMethod;
    public String serviceSid;
    public String providerSid;
    public String goodsId;
    public HomeServiceOrderOptEnums mHomeServiceOrderOptEnums;
    public int returnStatus;

}
