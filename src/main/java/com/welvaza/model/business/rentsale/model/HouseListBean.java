/*
 * Holds one page of the house list: the rows plus a Paginator with the current page number and
 * total page count. Both fields start as new empty objects, so a bean built here never returns
 * null from its getters.
 */
package com.welvaza.model.business.rentsale.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 房源列表一页
 */
public class HouseListBean implements Serializable {
    private List<HouseListItem> houseDetailList = new ArrayList<>();
    private Paginator paginator = new Paginator();

    public List<HouseListItem> getHouseDetailList() {
        return houseDetailList;
    }

    public Paginator getPaginator() {
        return paginator;
    }

    /**
     * 分页信息
     */
    public static class Paginator implements Serializable {
        public int pageNo;
        public int totalPages;
    }
}
