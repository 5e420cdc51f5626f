/*
 * Holds one page of the parking-space list, shaped like HouseListBean and reusing its Paginator
 * and HouseListItem rows; both fields start non-null.
 */
package com.welvaza.model.business.rentsale.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 车位列表一页
 */
public class PSListBean implements Serializable {
    private List<HouseListItem> psDetailList = new ArrayList<>();
    private HouseListBean.Paginator paginator = new HouseListBean.Paginator();

    public List<HouseListItem> getPSDetailList() {
        return psDetailList;
    }

    public HouseListBean.Paginator getPaginator() {
        return paginator;
    }
}
