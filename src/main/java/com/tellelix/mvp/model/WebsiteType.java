package com.tellelix.mvp.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 网址导航的一个分类
 */
public class WebsiteType implements Parcelable {
    /**
     * No setters: in this class only createFromParcel assigns the fields.
     */
    private int typeid;
    private String typename;

    public int getTypeid() {
        return typeid;
    }

    public String getTypename() {
        return typename;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(typeid);
        dest.writeString(typename);
    }

    public static final Creator<WebsiteType> CREATOR = new Creator<WebsiteType>() {
        @Override
        public WebsiteType createFromParcel(Parcel in) {
            // The no-argument constructor leaves both fields unset until the reads below, which
            // follow the write order: id, then name.
            WebsiteType type = new WebsiteType();
            type.typeid = in.readInt();
            type.typename = in.readString();
            return type;
        }

        @Override
        public WebsiteType[] newArray(int size) {
            return new WebsiteType[size];
        }
    };
}
