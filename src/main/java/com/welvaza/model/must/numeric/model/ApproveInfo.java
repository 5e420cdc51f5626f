/*
 * Serializable holder for an approval's relation id and its house, building and unit names and
 * ids.
 */
package com.welvaza.model.must.numeric.model;

import java.io.Serializable;

/**
 * 认证信息
 *
 */

public class ApproveInfo implements Serializable {
    public String relId;
    public String mHouseName;
    public String mBuildingName;
    public String mUnitName;
    public String mHouseId;
    public int mBuildingId;
    public int mUnitId;
}
