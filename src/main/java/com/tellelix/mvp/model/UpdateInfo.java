/*
 * Plain holder with five fields and getters and setters: three ints and two Strings. With no
 * constructor, the ints start at 0 and the Strings at null.
 */
package com.tellelix.mvp.model;

public class UpdateInfo {

    private int nid;
    private int nversion;
    private String vcapkdownpath;
    private String vcdescription;
    /**
     * An int with no other logic here, so an instance that is never set reads 0.
     */
    private int forceflag;

    public int getNid() {
        return nid;
    }

    public void setNid(int nid) {
        this.nid = nid;
    }

    public int getNversion() {
        return nversion;
    }

    public void setNversion(int nversion) {
        this.nversion = nversion;
    }

    public String getVcapkdownpath() {
        return vcapkdownpath;
    }

    public void setVcapkdownpath(String vcapkdownpath) {
        this.vcapkdownpath = vcapkdownpath;
    }

    public String getVcdescription() {
        return vcdescription;
    }

    public void setVcdescription(String vcdescription) {
        this.vcdescription = vcdescription;
    }

    public int getForceflag() {
        return forceflag;
    }

    public void setForceflag(int forceflag) {
        this.forceflag = forceflag;
    }

}
