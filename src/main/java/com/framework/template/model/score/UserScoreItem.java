/*
 * Score share for one person that can travel both as a Parcelable and as a Serializable. The
 * Parcel constructor reads fields in exactly the order writeToParcel writes them, and CREATOR
 * rebuilds instances from that stream.
 */
package com.framework.template.model.score;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 服务评分分配项：人员、分数、处理类别
 */
public class UserScoreItem implements Parcelable, java.io.Serializable {

    public String userId;
    public String userName;
    public double totalItem;
    public int dealClass;
    public int dealFlag;

    public UserScoreItem() {
    }

    /**
     * The read order must match writeToParcel field for field; a new field has to be added to both
     * in step, or every later value shifts.
     */
    protected UserScoreItem(Parcel in) {
        userId = in.readString();
        userName = in.readString();
        totalItem = in.readDouble();
        dealClass = in.readInt();
        dealFlag = in.readInt();
    }

    public static final Creator<UserScoreItem> CREATOR = new Creator<UserScoreItem>() {
        @Override
        public UserScoreItem createFromParcel(Parcel in) {
            return new UserScoreItem(in);
        }

        @Override
        public UserScoreItem[] newArray(int size) {
            return new UserScoreItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(userName);
        dest.writeDouble(totalItem);
        dest.writeInt(dealClass);
        dest.writeInt(dealFlag);
    }
}
