/*
 * One home banner: a name, an image path and the address opened on tap; nothing in this class sets
 * these fields.
 */
package com.tellelix.mvp.model;

/**
 * 首页轮播图：图片与点击打开的网页
 */
public class VCAd {
    private String vcname;
    private String vcimagepath;
    private String vcpburl;

    public String getVcname() {
        return vcname;
    }

    public String getVcimagepath() {
        return vcimagepath;
    }

    public String getVcpburl() {
        return vcpburl;
    }
}
