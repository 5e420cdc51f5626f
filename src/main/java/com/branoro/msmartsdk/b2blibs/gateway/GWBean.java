/*
 * Holds one gateway's id, name, family id, defending and online flags and sub-device count, and
 * carries it between Android components as a Parcelable. Identity rests on the gateway id alone:
 * equals and hashCode ignore every other field, so two beans with the same id but different state
 * compare equal. Copies come from Object.clone, which is shallow, but every field is a String or
 * primitive, so a copy can be changed without touching the source.
 */
package com.branoro.msmartsdk.b2blibs.gateway;

import android.os.Parcel;
import android.os.Parcelable;

public class GWBean implements Parcelable, Cloneable {

    private static final String TAG = GWBean.class.getSimpleName();

    private String gatewayId;
    private String gatewayName;
    private String familyId;
    private boolean isDefending;
    private int subDeviceCount;
    private boolean isOnline;

    public GWBean() {}

    public String getGatewayId() {
        return gatewayId;
    }

    public void setGatewayId(String gatewayId) {
        this.gatewayId = gatewayId;
    }

    public void setGatewayName(String gatewayName) {
        this.gatewayName = gatewayName;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public void setDefending(boolean defending) {
        isDefending = defending;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }

    public void setSubDeviceCount(int subDeviceCount) {
        this.subDeviceCount = subDeviceCount;
    }

    /**
     * clone delegates to copy so both return the same field-by-field duplicate; implementing
     * Cloneable is what keeps super.clone from throwing CloneNotSupportedException.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        return copy();
    }

    protected GWBean copy() throws CloneNotSupportedException {
        return (GWBean) super.clone();
    }

    @Override
    public String toString() {
        return "GWBean{" +
                " mGatewayId='" + gatewayId + '\'' +
                " |  mGatewayName='" + gatewayName + '\'' +
                " |  mFamilyId='" + familyId + '\'' +
                " |  isDefending=" + isDefending +
                " |  mSubDeviceCount=" + subDeviceCount +
                " |  isOnline=" + isOnline +
                " |  this=" + super.toString() +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        GWBean gwBean = (GWBean) o;

        // Null-safe id comparison: two beans whose ids are both null count as equal.
        return gatewayId != null ? gatewayId.equals(gwBean.gatewayId) : gwBean.gatewayId == null;
    }

    @Override
    public int hashCode() {
        // Hashing only the id keeps equal beans in the same bucket, as equals requires; a null id
        // hashes to 0.
        return gatewayId != null ? gatewayId.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This field order is the wire format that the Parcel constructor reads back, so a field
        // must be added, removed or moved in both places, or later values land in the wrong
        // fields.
        dest.writeString(this.gatewayId);
        dest.writeString(this.gatewayName);
        dest.writeString(this.familyId);
        // Each flag goes out as one byte, 1 for true and 0 for false; the reader treats any
        // non-zero byte as true.
        dest.writeByte(this.isDefending ? (byte) 1 : (byte) 0);
        dest.writeInt(this.subDeviceCount);
        dest.writeByte(this.isOnline ? (byte) 1 : (byte) 0);
    }

    protected GWBean(Parcel in) {
        this.gatewayId = in.readString();
        this.gatewayName = in.readString();
        this.familyId = in.readString();
        this.isDefending = in.readByte() != 0;
        this.subDeviceCount = in.readInt();
        this.isOnline = in.readByte() != 0;
    }

    /**
     * The Android framework calls this Creator to rebuild beans from a Parcel and to allocate
     * typed arrays when unmarshalling a list of them.
     */
    public static final Creator<GWBean> CREATOR = new Creator<GWBean>() {
        public GWBean createFromParcel(Parcel source) {
            return new GWBean(source);
        }

        public GWBean[] newArray(int size) {
            return new GWBean[size];
        }
    };
}
