/*
 * Paging state: the current page number plus the total item count and total page count.
 */
package com.welvaza.model.common.model;

public class PageInfo implements java.io.Serializable {
    public int pageNo;
    public int totalCount;
    public int totalPage;
}
