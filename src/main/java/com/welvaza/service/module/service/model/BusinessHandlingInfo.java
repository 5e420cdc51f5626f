/*
 * Filled by Gson from each resultList entry of the QUERY_BUS_ORDER_LIST reply, with fields matched
 * to JSON keys by name.
 */
package com.welvaza.service.module.service.model;

/** 业务办理记录: one entry of the business-handling history. */
public class BusinessHandlingInfo {
    public String serviceName;
    public String crtTime;
    public String status;
    public String statusName;
    public String userName;
}
