/*
 * Describes one parking space and implements Parcelable, so lists of spaces can travel in Intent
 * extras, as ChooseParkingActivity receives them. writeToParcel and CREATOR.createFromParcel write
 * and read the six string fields in the same fixed order. A new field must be added at the same
 * place in both, or values shift into the wrong fields.
 */
package com.welvaza.pay.moudle.mooncard.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ParkingPlace implements Parcelable {

    /** 车位号 */
    public String placeId;
    /** 车位code */
    public String placeCode;
    public String description;
    /** 车位名字 */
    public String placeName;
    /** 车位位置 */
    public String placeAddr;
    /** 停车场 */
    public String communityParkingSeq;

    @Override
    public int describeContents() {
        // 0 declares that the parcel holds no file descriptors; only strings are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(placeId);
        dest.writeString(placeCode);
        dest.writeString(description);
        dest.writeString(placeName);
        dest.writeString(placeAddr);
        dest.writeString(communityParkingSeq);
    }

    /**
     * The Parcel framework looks up this public static field named CREATOR to rebuild instances.
     * newArray supplies typed arrays for Parcelable lists.
     */
    public static final Parcelable.Creator<ParkingPlace> CREATOR = new Parcelable.Creator<ParkingPlace>() {
        @Override
        public ParkingPlace[] newArray(int size) {
            return new ParkingPlace[size];
        }

        @Override
        public ParkingPlace createFromParcel(Parcel source) {
            ParkingPlace place = new ParkingPlace();
            place.placeId = source.readString();
            place.placeCode = source.readString();
            place.description = source.readString();
            place.placeName = source.readString();
            place.placeAddr = source.readString();
            place.communityParkingSeq = source.readString();
            return place;
        }
    };
}
