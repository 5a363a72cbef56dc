/*
 * A web page opened in a card, with a title, URL and icon, which can be written to and read back
 * from a Parcel.
 */
package com.tellelix.mvp.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 卡片中打开的一个网页
 */
public class WebBean implements Parcelable {
    private String title;
    private String url;
    /**
     * No setter or constructor argument: in this class only createFromParcel assigns it, otherwise
     * it stays null.
     */
    private String icon;

    /**
     * The title stays null for a page known only by its address.
     */
    public WebBean(String url) {
        this(null, url);
    }

    public WebBean(String title, String url) {
        this.title = title;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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
        // The write order title, url, icon must match createFromParcel.
        dest.writeString(title);
        dest.writeString(url);
        dest.writeString(icon);
    }

    public static final Creator<WebBean> CREATOR = new Creator<WebBean>() {
        @Override
        public WebBean createFromParcel(Parcel in) {
            // The two readString arguments are evaluated left to right, so title is read before
            // url, as it was written.
            WebBean bean = new WebBean(in.readString(), in.readString());
            bean.icon = in.readString();
            return bean;
        }

        @Override
        public WebBean[] newArray(int size) {
            return new WebBean[size];
        }
    };
}
