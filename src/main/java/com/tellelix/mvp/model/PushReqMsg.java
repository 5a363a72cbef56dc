/*
 * Holds the single vcresurl string carried by a server push message.
 */
package com.tellelix.mvp.model;

/**
 * 功能描述：消息推送的服务器消息
 */
public class PushReqMsg {
    private String vcresurl;

    public PushReqMsg(String vcresurl) {
        this.vcresurl = vcresurl;
    }

    public String getVcresurl() {
        return vcresurl;
    }

    public void setVcresurl(String vcresurl) {
        this.vcresurl = vcresurl;
    }

}
