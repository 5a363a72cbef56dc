/*
 * Stores one history entry as a database row for xUtils, with mId as the key marked by @Id. The
 * empty constructor lets instances be created by reflection when rows are read back, and the full
 * constructor fills every field except mId, which stays 0. Getters and setters pass values through
 * with no checks.
 */
package com.tellelix.common.model;

import com.lidroid.xutils.db.annotation.Id;

/**
 * @Description 历史记录持久化数据，对应数据库字段信息
 */

public class HistoryBean {
    @Id
    private long mId;
    private String mTitle;
    private String mUrl;
    private int mIsBookmark;
    /**
     * Raw icon bytes; the setter and getter share the caller's array, so changing that array later
     * changes this entry.
     */
    private byte[] mFavicon;
    private int mVisits;
    /**
     * Stored as a long; its unit isn't fixed by this class.
     */
    private long mDate;
    private String mCreated;
    /**
     * Count kept as a String, so numeric use needs parsing.
     */
    private String mCount;

    public HistoryBean() {

    }

    public HistoryBean(String title, String url, int bookmark, byte[] favicon,
            int visits, long date, String create, String count) {
        super();
        this.mTitle = title;
        this.mUrl = url;
        this.mIsBookmark = bookmark;
        this.mFavicon = favicon;
        this.mVisits = visits;
        this.mDate = date;
        this.mCreated = create;
        this.mCount = count;
    }

    public long getmId() {
        return mId;
    }

    public void setmId(long mId) {
        this.mId = mId;
    }

    public String getmTitle() {
        return mTitle;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getmUrl() {
        return mUrl;
    }

    public void setmUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    public int getmIsBookmark() {
        return mIsBookmark;
    }

    public void setmIsBookmark(int mIsBookmark) {
        this.mIsBookmark = mIsBookmark;
    }

    public byte[] getmFavicon() {
        return mFavicon;
    }

    public void setmFavicon(byte[] mFavicon) {
        this.mFavicon = mFavicon;
    }

    public int getmVisits() {
        return mVisits;
    }

    public void setmVisits(int mVisits) {
        this.mVisits = mVisits;
    }

    public long getmDate() {
        return mDate;
    }

    public void setmDate(long mDate) {
        this.mDate = mDate;
    }

    public String getmCreated() {
        return mCreated;
    }

    public void setmCreated(String mCreated) {
        this.mCreated = mCreated;
    }

    public String getmCount() {
        return mCount;
    }

    public void setmCount(String mCount) {
        this.mCount = mCount;
    }
}
