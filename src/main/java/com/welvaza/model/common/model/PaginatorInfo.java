/*
 * Paging fields page, pageNo and totalPages, all held as plain ints.
 */
package com.welvaza.model.common.model;

public class PaginatorInfo implements java.io.Serializable {
    public int page;
    public int pageNo;
    public int totalPages;
}
