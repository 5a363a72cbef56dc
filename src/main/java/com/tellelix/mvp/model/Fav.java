/*
 * A favourite web address with its name, URL, icon and server number, which can be written to and
 * read back from a Parcel.
 */
package com.tellelix.mvp.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 收藏：用户保存在服务器上的一个网址（bmid 为服务器上的编号，新收藏为 0）
 */
public class Fav implements Parcelable {
    /**
     * The constructor leaves it 0; it is set by createFromParcel, or by Gson when FavPresenter
     * parses the server's list.
     */
    private long bmid;
    private String name;
    private String url;
    private String icon;

    /**
     * The title argument is stored as name, which is also the key Gson reads it from.
     */
    public Fav(String title, String url, String icon) {
        this.name = title;
        this.url = url;
        this.icon = icon;
    }

    public long getBmid() {
        return bmid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIcon() {
        return icon;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order bmid, name, url, icon must match the reads in createFromParcel.
        dest.writeLong(bmid);
        dest.writeString(name);
        dest.writeString(url);
        dest.writeString(icon);
    }

    public static final Creator<Fav> CREATOR = new Creator<Fav>() {
        @Override
        public Fav createFromParcel(Parcel in) {
            // bmid is read first and assigned after construction because the constructor has no
            // parameter for it; the three readString arguments are evaluated left to right, so
            // they come back as name, url, icon.
            long bmid = in.readLong();
            Fav fav = new Fav(in.readString(), in.readString(), in.readString());
            fav.bmid = bmid;
            return fav;
        }

        @Override
        public Fav[] newArray(int size) {
            return new Fav[size];
        }
    };
}
