/*
 * Resident approval record passed between Android components as a Parcelable. getStatusName maps
 * the two known status codes to display text. writeToParcel and CREATOR.createFromParcel handle
 * the eleven string fields in one fixed order, and both sides must keep that order in step.
 */
package com.welvaza.model.must.numeric.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ResidentApproveInfo implements Parcelable{

    /**
     * 审核中
     */
    public static final String STATUS_CHECK_PENDING  = "0";

    /**
     * 正常
     */
    public static final String STATUS_OK = "1";
    /**
     * 用户状态
     */
    public String status;
    /**
     * 用户昵称
     */
    public String nickName;
    /**
     * 苑ID
     */
    public String buildId;
    /**
     * 用户id
     */
    public String userId;
    /**
     * 用户真实姓名
     */
    public String name;
    /**
     * 房号
     */
    public String roomNo;
    /**
     * 用户头像
     */
    public String ico;
    /**
     * 房屋名称
     */
    public String house_name;
    /**
     * 房屋id
     */
    public String houseId;
    /**
     * 单元id
     */
    public String unitId;
    /**
     * 社区id
     */
    public String communityId;


    /**
     * 获取状态中文含义
     * @return  String
     */
    public String getStatusName(){
        // Any status other than "0" or "1", including null, leaves the name empty. equals is
        // called on the constant, so a null status does not throw.
        String statusName = "";
        if(STATUS_CHECK_PENDING.equals(status)){
            statusName = "审核中";
        }else if(STATUS_OK.equals(status)){
            statusName = "正常";
        }
        return statusName;
    }


    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This field order is the order in the parcel. A new field must go at the same position in
        // createFromParcel, or every later field shifts.
        parcel.writeString(status);
        parcel.writeString(nickName);
        parcel.writeString(buildId);
        parcel.writeString(userId);
        parcel.writeString(name);
        parcel.writeString(roomNo);
        parcel.writeString(ico);
        parcel.writeString(house_name);
        parcel.writeString(houseId);
        parcel.writeString(unitId);
        parcel.writeString(communityId);
    }

    public static final Creator<ResidentApproveInfo> CREATOR = new Creator<ResidentApproveInfo>() {
        @Override
        public ResidentApproveInfo createFromParcel(final Parcel parcel) {
            // Built with the no-arg constructor and filled in the exact order that writeToParcel
            // used.
            final ResidentApproveInfo info = new ResidentApproveInfo();
            info.status = parcel.readString();
            info.nickName = parcel.readString();
            info.buildId = parcel.readString();
            info.userId = parcel.readString();
            info.name = parcel.readString();
            info.roomNo = parcel.readString();
            info.ico = parcel.readString();
            info.house_name = parcel.readString();
            info.houseId = parcel.readString();
            info.unitId = parcel.readString();
            info.communityId = parcel.readString();
            return info;
        }

        @Override
        public ResidentApproveInfo[] newArray(final int i) {
            return new ResidentApproveInfo[i];
        }
    };
}
