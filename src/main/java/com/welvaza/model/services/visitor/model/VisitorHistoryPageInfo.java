/*
 * Keeps only pageNo and totalPage, the paging position without the records.
 */
package com.welvaza.model.services.visitor.model;

/**
 * 邀请记录最后收到的页码
 */
public class VisitorHistoryPageInfo {
    public int pageNo;
    public int totalPage;
}
