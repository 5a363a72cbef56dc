/*
 * One browsing-history entry: the page's title, address, icon and visit time, with a nullable Long
 * id as its database key.
 */
package com.tellelix.mvp.model;

/**
 * 浏览历史（greenDAO 实体，表 HISTORY_DATA，见 db.HistoryDataDao）
 */
public class HistoryData {
    private String icon;
    private long time;
    private String title;
    /**
     * A boxed Long rather than long, so an entry can exist with no id.
     */
    private Long id;
    private String url;

    /**
     * Argument order is icon, time, title, id, url; two String arguments sit next to each other
     * only at the end, so a swap of title and url would not be caught by the compiler.
     */
    public HistoryData(String icon, long time, String title, Long id, String url) {
        this.icon = icon;
        this.time = time;
        this.title = title;
        this.id = id;
        this.url = url;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
