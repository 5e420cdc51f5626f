/*
 * Links a family's id, name and user id to one GWBean gateway and carries the group between
 * Android components as a Parcelable. Equality and hashing use only the family id. The nested
 * gateway is written into the same Parcel with writeParcelable and rebuilt through GWBean's own
 * Creator, so both classes' field orders take part in one stream.
 */
package com.branoro.msmartsdk.b2blibs.gateway;

import android.os.Parcel;
import android.os.Parcelable;

public class GWFamilyBean implements Parcelable, Cloneable {

    private static final String TAG = GWFamilyBean.class.getSimpleName();

    private String familyId;
    private String familyName;
    private String userId;
    private GWBean gatewayBean;

    public GWFamilyBean() {}

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public GWBean getGatewayBean() {
        return gatewayBean;
    }

    public void setGatewayBean(GWBean gatewayBean) {
        this.gatewayBean = gatewayBean;
    }

    @Override
    public String toString() {
        return "GWFamilyBean{" +
                " mFamilyId='" + familyId + '\'' +
                " |  mFamilyName='" + familyName + '\'' +
                " |  mUserId='" + userId + '\'' +
                " |  mGatewayBean=" + gatewayBean +
                " |  this=" + super.toString() +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        GWFamilyBean that = (GWFamilyBean) o;

        // The family id alone decides equality; differences in name, user or gateway are ignored.
        return familyId != null ? familyId.equals(that.familyId) : that.familyId == null;
    }

    @Override
    public int hashCode() {
        return familyId != null ? familyId.hashCode() : 0;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    /**
     * Object.clone is shallow: the copy gets the same String references and shares the same GWBean
     * instance, so changing that gateway through the copy also changes it for the original.
     */
    public GWFamilyBean copy() throws CloneNotSupportedException {
        return (GWFamilyBean) super.clone();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.familyId);
        dest.writeString(this.familyName);
        dest.writeString(this.userId);
        // writeParcelable records the nested bean's class before its fields, and a null gateway is
        // written as a null marker, so readParcelable can give null back.
        dest.writeParcelable(this.gatewayBean, flags);
    }

    protected GWFamilyBean(Parcel in) {
        this.familyId = in.readString();
        this.familyName = in.readString();
        this.userId = in.readString();
        // GWBean's class loader lets readParcelable find the GWBean class and its CREATOR; this
        // read must come fourth to mirror writeToParcel.
        this.gatewayBean = in.readParcelable(GWBean.class.getClassLoader());
    }

    public static final Creator<GWFamilyBean> CREATOR = new Creator<GWFamilyBean>() {
        @Override
        public GWFamilyBean createFromParcel(Parcel in) {
            return new GWFamilyBean(in);
        }

        @Override
        public GWFamilyBean[] newArray(int size) {
            return new GWFamilyBean[size];
        }
    };
}
