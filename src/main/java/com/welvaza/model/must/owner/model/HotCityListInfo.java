/*
 * Serializable wrapper holding a list of HotCityInfo community entries.
 */
package com.welvaza.model.must.owner.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 类描述：城市列表信息
 */
public class HotCityListInfo implements Serializable{

    public ArrayList<HotCityInfo> communityList;
}
