package com.tellelix.mvp.model;

/**
 * 网址导航中的一个网站
 */
public class WebSite {
    private String name;
    private String url;
    private String icon;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getIcon() {
        return icon;
    }
}
