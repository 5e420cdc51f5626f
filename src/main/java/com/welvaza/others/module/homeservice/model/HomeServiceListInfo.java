/*
 * One page of order-list results; the list fragment reads pageNo, totalPage and mOrderList.
 */
package com.welvaza.others.module.homeservice.model;

import java.util.ArrayList;
import java.util.List;

public class HomeServiceListInfo {
    public int pageNo;
    public int pageSize;
    public int totalSize;
    public int hasMore;
    public int totalPage;
    public List<HomeServiceOrderItem> mOrderList = new ArrayList<>();
}
