/*
 * Room entry for selection lists with house id, unit and room number. Its selected state is kept
 * in isChoose and exposed through SeleteListener, and the class is Serializable.
 */
package com.welvaza.model.must.numeric.model;

import com.welvaza.model.common.model.SeleteListener;

import java.io.Serializable;

public class RoomInfo implements SeleteListener, Serializable {

    public String houseId;
    public String unit;
    public String roomNo;
    public boolean isChoose = false;

    @Override
    public boolean isSelected() {
        return this.isChoose;
    }

    @Override
    public void setSelect(boolean isChoose) {
        this.isChoose = isChoose;
    }
}
