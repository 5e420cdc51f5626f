/*
 * Parsed by ServiceApi from the QUERY_PAY_DETAIL data object. Its lists are null when their keys
 * are absent, and their Serializable elements let the whole object serialize.
 */
package com.welvaza.service.module.service.model;

import java.io.Serializable;
import java.util.ArrayList;

/** 费用明细 of a service order: the total in cents and its services and materials. */
public class ServiceOrderFeeInfoV2 implements Serializable {
    public long totalFee;
    public ArrayList<PayServicesInfoV2> payServicesInfoV2;
    public ArrayList<MaterielsInfoV2> materielsInfoV2;
}
