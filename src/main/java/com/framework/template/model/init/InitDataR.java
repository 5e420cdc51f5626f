/*
 * Holds service score items as initialisation data that can travel through an Android Parcel. The
 * Parcel constructor and writeToParcel must handle the same fields in the same order, which today
 * is the single typed list.
 */
package com.framework.template.model.init;

import android.os.Parcel;
import android.os.Parcelable;

import com.framework.template.model.score.UserScoreItem;

import java.util.List;

public class InitDataR implements Parcelable, InitData {

    public List<UserScoreItem> userScoreItems;	//服务评分项信息

    public InitDataR() {};

    protected InitDataR(Parcel in) {

        // Reads the list that writeToParcel wrote. If that list was null, this field comes back as
        // null.
        this.userScoreItems = in.createTypedArrayList(UserScoreItem.CREATOR);
    }

    public static final Creator<InitDataR> CREATOR = new Creator<InitDataR>() {
        @Override
        public InitDataR createFromParcel(Parcel in) {
            return new InitDataR(in);
        }

        @Override
        public InitDataR[] newArray(int size) {
            return new InitDataR[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Writes the only field, matching the read in the Parcel constructor. Adding a field means
        // adding it at the same position in both methods.
        dest.writeTypedList(this.userScoreItems);
    }

}
