/*
 * Built by ServiceApi for QUERY_CUST_HIS_SUBMIT_ORDER; a missing resultList or pageInfo leaves
 * that field null.
 */
package com.welvaza.service.module.service.model;

import java.util.ArrayList;

/** One page of the service order history. */
public class ServiceHistoryListV2 {
    public ArrayList<ServiceHistoryInfo> mServiceHistoryInfos;
    public PaginatorInfo mPaginatorInfo;
}
