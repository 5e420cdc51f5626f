/*
 * Wraps a single rule string so it can travel inside an Android Parcel. writeToParcel and
 * CREATOR.createFromParcel write and read that one string, and must keep the same order if fields
 * are added.
 */
package com.welvaza.model.integral.shareapp.model;

import android.os.Parcel;
import android.os.Parcelable;

public class RulesInfo implements Parcelable {
	
	public String rule ;
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(rule);
	}
	

    public static final Parcelable.Creator<RulesInfo> CREATOR = new Parcelable.Creator<RulesInfo>() {

        public RulesInfo createFromParcel(Parcel parcel) {
            RulesInfo info = new RulesInfo();
            info.rule = parcel.readString();
            return info;
        }
        
        public RulesInfo[] newArray(int size) {
            return new RulesInfo[size];
        }

    };
}
