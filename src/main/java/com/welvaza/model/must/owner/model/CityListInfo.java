/*
 * Serializable holder wrapping the list of CityInfo entries.
 */
package com.welvaza.model.must.owner.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 类描述：有权限的城市列表
 */
public class CityListInfo implements Serializable {
    public ArrayList<CityInfo> cityList;
}
