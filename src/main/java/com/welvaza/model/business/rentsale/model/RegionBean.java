/*
 * Holds one region of a city with its id, name and level, readable only through getters.
 */
package com.welvaza.model.business.rentsale.model;

import java.io.Serializable;

/**
 * 区域，level 1 为区县
 */
public class RegionBean implements Serializable {
    private String regionId;
    private String name;
    private int level;

    public String getRegionId() {
        return regionId;
    }

    public String getName() {
        return name;
    }

    public int getLevel() {
        return level;
    }
}
