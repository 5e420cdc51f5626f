/*
 * Parsed by ServiceApi from the QUERY_ACTION_FORMS array. It is Parcelable, so one action can be
 * put in an Intent or Bundle as its four strings.
 */
package com.welvaza.service.module.service.model;

import android.os.Parcel;
import android.os.Parcelable;

/** An action the resident may take on an order, with its form as JSON array text. */
public class WarpOrderActionFromInfoV2 implements Parcelable {
    public String actionCode;
    public String actionName;
    public String trackId;
    public String templateFromList;

    public WarpOrderActionFromInfoV2() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one order without
     * the other silently swaps field values.
     */
    protected WarpOrderActionFromInfoV2(Parcel in) {
        actionCode = in.readString();
        actionName = in.readString();
        trackId = in.readString();
        templateFromList = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(actionCode);
        dest.writeString(actionName);
        dest.writeString(trackId);
        dest.writeString(templateFromList);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    /**
     * Parcelable requires this static CREATOR to rebuild single objects and arrays when
     * unparceling.
     */
    public static final Creator<WarpOrderActionFromInfoV2> CREATOR = new Creator<WarpOrderActionFromInfoV2>() {
        @Override
        public WarpOrderActionFromInfoV2 createFromParcel(Parcel in) {
            return new WarpOrderActionFromInfoV2(in);
        }

        @Override
        public WarpOrderActionFromInfoV2[] newArray(int size) {
            return new WarpOrderActionFromInfoV2[size];
        }
    };
}
