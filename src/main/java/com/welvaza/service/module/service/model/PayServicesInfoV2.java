/*
 * Parsed by Gson from a track's "payServices" value and from ServiceOrderFeeInfoV2, whose
 * Serializable lists require this element type to be Serializable too.
 */
package com.welvaza.service.module.service.model;

import java.io.Serializable;

/** 有偿服务: one paid service item of an order; type 0 other. */
public class PayServicesInfoV2 implements Serializable {
    public int type;
    public String catalogName;
    public String serviceName;
    public String model;
    public String unit;
    public float useCount;
    public float totalPrice;
}
