package com.welvaza.model.must.numeric.model;

/**
 * 住户透传信息
 *
 */

public class ApproveHouseInfo {

    /**
     * type : 0
     * userCount : 1
     * roomNo : 0402
     * buildId : 1
     * buildName : 4#
     * unitId : 1
     * unitName : 1单元
     * houseName : 1单元-0402
     * houseId : 4
     * defaultFlag : N
     * relId : 1
     * custType : 0
     * userType : 0
     * authFlag:0
     */

    public String type;
    public String userCount;
    public String roomNo;
    public String buildName;
    public String unitName;
    public String custType;
    public String defaultFlag;
    public String relId;
    public String userType;
    public String houseId;
    public String houseName;

    /**
     * authFlag, buildId and unitId are ints, while houseId, relId and the other ids here are
     * strings, so ids compared across these must be converted.
     */
    public int authFlag;
    public int buildId;
    public int unitId;



}
