/*
 * One page of invitation records, with pageNo and totalPage for paging through infos.
 */
package com.welvaza.model.services.visitor.model;

import java.util.List;

/**
 * 邀请记录一页
 */
public class VisitorHistoryInfo {
    public int pageNo;
    public int pageLength;
    public int totalPage;
    public List<VisitorHistoryItemInfo> infos;
}
