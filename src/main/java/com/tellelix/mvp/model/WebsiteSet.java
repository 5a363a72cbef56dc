/*
 * Pairs one WebsiteType with a list of WebSite entries; both stay null until set.
 */
package com.tellelix.mvp.model;

import java.util.List;

public class WebsiteSet {
    private WebsiteType type;
    private List<WebSite> list;

    public List<WebSite> getList() {
        return list;
    }

    public void setList(List<WebSite> list) {
        this.list = list;
    }

    public WebsiteType getType() {
        return type;
    }

    public void setType(WebsiteType type) {
        this.type = type;
    }
}
