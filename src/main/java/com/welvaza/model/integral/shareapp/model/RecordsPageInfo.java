/*
 * Holds the total page count and current page number of a paged record list.
 */
package com.welvaza.model.integral.shareapp.model;

public class RecordsPageInfo {
    public int totalPage;
    public int pageNo;
}
