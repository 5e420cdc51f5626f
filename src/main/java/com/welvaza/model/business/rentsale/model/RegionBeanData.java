/*
 * Holds a city's region list; the field starts null.
 */
package com.welvaza.model.business.rentsale.model;

import java.io.Serializable;
import java.util.List;

/**
 * 城市的区域列表
 */
public class RegionBeanData implements Serializable {
    public List<RegionBean> regionList;
}
