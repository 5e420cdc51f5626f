/*
 * House record shown in a wheel picker: the picker lists it by houseName and gets back the whole
 * object as the picked data. It is also Serializable, with a fixed serialVersionUID.
 */
package com.welvaza.model.must.numeric.model;

import com.welvaza.baselib.view.wheelpicker.WheelPickerDialog;

import java.io.Serializable;

/**
 * 房屋列表
 */

public class HouseInfo implements WheelPickerDialog.WheelItem<HouseInfo>, Serializable {

    /**
     * A fixed version id keeps serialized copies readable after compatible field changes.
     */
    public static final long  serialVersionUID = 1L;
    public int communityId;
    public int houseId;
    public String houseName;
    public String houseInfo;
    public int unitId;
    public String custId;
    public String unit;
    public int floor;
    public int room;
    public int hall;
    public int toilet;
    public String area;
    public String face;
    public int buildId;
    public boolean isDefault;
    public String roomNo;
    public String custType;
    public String communityName;

    @Override
    public String getStringValue() {
        return houseName;
    }

    @Override
    public HouseInfo getData() {
        return this;
    }
}
