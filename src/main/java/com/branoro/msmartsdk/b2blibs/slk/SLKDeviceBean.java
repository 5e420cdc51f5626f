/*
 * Holds a snapshot of one device as the SDK reports it. The Bundle constructor copies ten fields
 * out of a device Bundle, and the bean can then be cloned or passed between components as a
 * Parcelable. Identity is the serial number alone, so equals and hashCode stay stable while the
 * online, activated, added or owner flags change.
 */
package com.branoro.msmartsdk.b2blibs.slk;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class SLKDeviceBean implements Parcelable, Cloneable {

    private String deviceName;
    private String deviceId;
    private String deviceType;
    private String deviceSubType;
    private String ssid;
    private String serialNumber;
    private boolean activated;
    private boolean added;
    private boolean online;
    private boolean owner;

    /**
     * Keys are case-sensitive and differ from field names ("deviceID", "deviceSSID", "SN"); a
     * missing key leaves a String field null and a boolean false, since Bundle's getters return
     * those defaults.
     */
    public SLKDeviceBean(Bundle data) {
        this.deviceName = data.getString("deviceName");
        this.deviceId = data.getString("deviceID");
        this.deviceType = data.getString("deviceType");
        this.deviceSubType = data.getString("deviceSubType");
        this.ssid = data.getString("deviceSSID");
        this.serialNumber = data.getString("SN");
        this.added = data.getBoolean("isAdded");
        this.activated = data.getBoolean("isActivated");
        this.online = data.getBoolean("isOnline");
        this.owner = data.getBoolean("isOwner");
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    /**
     * Shallow copy through Object.clone; all fields are Strings or booleans, so changing the copy
     * leaves the original as it was.
     */
    public SLKDeviceBean copy() throws CloneNotSupportedException {
        return (SLKDeviceBean) super.clone();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SLKDeviceBean that = (SLKDeviceBean) o;

        // The serial number decides equality; two beans that both lack one are equal.
        return serialNumber != null ? serialNumber.equals(that.serialNumber) : that.serialNumber == null;
    }

    @Override
    public int hashCode() {
        // The hash uses only the serial number, 0 when null, to match equals, so beans stay usable
        // as HashMap keys or HashSet members while other fields change.
        return serialNumber != null ? serialNumber.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "SLKDeviceBean{" +
                " mDeviceSN='" + serialNumber + '\'' +
                " |  mDeviceID='" + deviceId + '\'' +
                " |  mDeviceName='" + deviceName + '\'' +
                " |  mDeviceSSID='" + ssid + '\'' +
                " |  mDeviceType='" + deviceType + '\'' +
                " |  mDeviceSubtype='" + deviceSubType + '\'' +
                " |  isOnline=" + online +
                " |  isActivated=" + activated +
                " |  isAdded=" + added +
                " |  isOwner='" + owner + '\'' +
                " |  this=" + super.toString() +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel order is serial number, id, name, SSID, type, subtype, then online,
        // activated, added, owner; it differs from the Bundle constructor's order, and only the
        // Parcel constructor below has to mirror it.
        dest.writeString(this.serialNumber);
        dest.writeString(this.deviceId);
        dest.writeString(this.deviceName);
        dest.writeString(this.ssid);
        dest.writeString(this.deviceType);
        dest.writeString(this.deviceSubType);
        // Each flag takes one byte: 1 for true, 0 for false.
        dest.writeByte(this.online ? (byte) 1 : (byte) 0);
        dest.writeByte(this.activated ? (byte) 1 : (byte) 0);
        dest.writeByte(this.added ? (byte) 1 : (byte) 0);
        dest.writeByte(this.owner ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads back in writeToParcel's order; reading a flag before the six strings would shift every
     * later value.
     */
    protected SLKDeviceBean(Parcel in) {
        this.serialNumber = in.readString();
        this.deviceId = in.readString();
        this.deviceName = in.readString();
        this.ssid = in.readString();
        this.deviceType = in.readString();
        this.deviceSubType = in.readString();
        this.online = in.readByte() != 0;
        this.activated = in.readByte() != 0;
        this.added = in.readByte() != 0;
        this.owner = in.readByte() != 0;
    }

    /**
     * Unmarshalling through CREATOR uses the Parcel constructor, never the Bundle one.
     */
    public static final Creator<SLKDeviceBean> CREATOR = new Creator<SLKDeviceBean>() {
        @Override
        public SLKDeviceBean createFromParcel(Parcel source) {
            return new SLKDeviceBean(source);
        }

        @Override
        public SLKDeviceBean[] newArray(int size) {
            return new SLKDeviceBean[size];
        }
    };
}
