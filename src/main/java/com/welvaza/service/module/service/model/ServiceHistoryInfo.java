/*
 * Filled from each resultList entry of QUERY_CUST_HIS_SUBMIT_ORDER; isNew is a primitive, so an
 * absent key leaves it false.
 */
package com.welvaza.service.module.service.model;

/** 我的预约: one submitted service order in the history list. */
public class ServiceHistoryInfo {
    public String serviceOrderId;
    public String templateInstName;
    public String templateName;
    public String remark;
    public String resultCode;
    public String resultName;
    public String createTime;
    public String categoryId;
    public String organId;
    public boolean isNew;
}
