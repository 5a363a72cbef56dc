/*
 * Holds the three String fields of a message reply (para, vcmsg, vcret) plus a success constant.
 */
package com.tellelix.mvp.model;

public class UploadMsg {
    /**
     * A String constant, so comparisons with it need equals rather than ==.
     */
    public static final String SUC_CODE = "1";

    private String para;
    private String vcmsg;
    private String vcret;

    public String getPara() {
        return para;
    }

    public void setPara(String para) {
        this.para = para;
    }

    public String getVcmsg() {
        return vcmsg;
    }

    public void setVcmsg(String vcmsg) {
        this.vcmsg = vcmsg;
    }

    public String getVcret() {
        return vcret;
    }

    public void setVcret(String vcret) {
        this.vcret = vcret;
    }

}
