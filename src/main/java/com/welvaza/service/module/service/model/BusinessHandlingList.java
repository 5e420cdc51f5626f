/*
 * Built by ServiceApi for QUERY_BUS_ORDER_LIST; either field is null when its key is missing.
 */
package com.welvaza.service.module.service.model;

import java.util.ArrayList;

/** One page of the business-handling history. */
public class BusinessHandlingList {
    public ArrayList<BusinessHandlingInfo> mAceneServiceInfos;
    public PaginatorInfo mPaginatorInfo;
}
