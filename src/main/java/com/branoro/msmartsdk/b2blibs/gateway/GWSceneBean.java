/*
 * Holds a scene's id, type and name and passes them between components as a Parcelable; clone and
 * copy make a shallow field copy, which is enough because all three fields are primitives or
 * Strings.
 */
package com.branoro.msmartsdk.b2blibs.gateway;

import android.os.Parcel;
import android.os.Parcelable;

public class GWSceneBean implements Parcelable, Cloneable {

    private static final String TAG = GWSceneBean.class.getSimpleName();

    private int sceneId;
    private int type;
    private String name;

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    public GWSceneBean copy() throws CloneNotSupportedException {
        return (GWSceneBean) super.clone();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "GWSceneBean{" +
                " mSceneId='" + sceneId + '\'' +
                " |  mName='" + name + '\'' +
                " |  mType='" + type + '\'' +
                " |  this=" + super.toString() +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as int, int, String; the Parcel constructor must read them back in exactly this
        // order.
        dest.writeInt(this.sceneId);
        dest.writeInt(this.type);
        dest.writeString(this.name);
    }

    /**
     * This is the only constructor, so instances come from unmarshalling through CREATOR.
     */
    protected GWSceneBean(Parcel in) {
        this.sceneId = in.readInt();
        this.type = in.readInt();
        this.name = in.readString();
    }

    public static final Creator<GWSceneBean> CREATOR = new Creator<GWSceneBean>() {
        @Override
        public GWSceneBean createFromParcel(Parcel in) {
            return new GWSceneBean(in);
        }

        @Override
        public GWSceneBean[] newArray(int size) {
            return new GWSceneBean[size];
        }
    };
}
