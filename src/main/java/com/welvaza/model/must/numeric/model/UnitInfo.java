/*
 * Unit entry for selection lists that can travel in a Parcel, carrying its selected flag along
 * with its id and name.
 */
package com.welvaza.model.must.numeric.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.welvaza.model.common.model.SeleteListener;

public class UnitInfo implements Parcelable, SeleteListener{

    public String unitId;
    public String unit;
    public boolean isChoose = false;

    public UnitInfo() {
    }

    /**
     * Reads in the order writeToParcel writes: two strings, then the flag as a byte, where any
     * nonzero value means selected.
     */
    protected UnitInfo(Parcel in) {
        unitId = in.readString();
        unit = in.readString();
        isChoose = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(unitId);
        dest.writeString(unit);
        // The flag is stored as byte 1 when selected and 0 otherwise, matching the reading
        // constructor.
        dest.writeByte((byte) (isChoose ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UnitInfo> CREATOR = new Creator<UnitInfo>() {
        @Override
        public UnitInfo createFromParcel(Parcel in) {
            return new UnitInfo(in);
        }

        @Override
        public UnitInfo[] newArray(int size) {
            return new UnitInfo[size];
        }
    };

    @Override
    public boolean isSelected() {
        return isChoose;
    }

    @Override
    public void setSelect(boolean isChoose) {
        this.isChoose = isChoose;
    }

}
