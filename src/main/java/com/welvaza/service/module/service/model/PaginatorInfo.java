/*
 * Parsed by ServiceApi from a reply's pageInfo object; all three counts stay strings, and each is
 * null when absent.
 */
package com.welvaza.service.module.service.model;

/** Paging of the service lists: the page number the server sent, as text. */
public class PaginatorInfo {
    public String pageNo;
    public String pageLength;
    public String totalCount;
}
