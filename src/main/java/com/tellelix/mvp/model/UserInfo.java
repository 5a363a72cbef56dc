/*
 * Holds the logged-in user's fields from the sign-on answer; id, user name and member info have
 * getters, and only nickname, avatar path and member info can be changed here.
 */
package com.tellelix.mvp.model;

/**
 * 登录用户（单点登录返回的用户字段）；nickname、imgPath 未设置时服务器给 "0"
 */
public class UserInfo {
    private String vcid;
    private String userName;
    private String nickname;
    private String imgPath;
    private String vcmemberinfo;

    public String getVcid() {
        return vcid;
    }

    public String getUserName() {
        return userName;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getVcmemberinfo() {
        return vcmemberinfo;
    }

    public void setVcmemberinfo(String vcmemberinfo) {
        this.vcmemberinfo = vcmemberinfo;
    }
}
