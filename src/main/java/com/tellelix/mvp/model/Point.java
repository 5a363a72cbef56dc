/*
 * Plain holder for seven fields with getters and setters and no constructor. totalnum is the only
 * int and starts at 0; the six String fields stay null until set, so callers reading them must
 * allow for null.
 */
package com.tellelix.mvp.model;

public class Point {
    private String pid;
    private String modelname;
    private String modeldesc;
    private String point;
    private String leftnum;
    private String modelimage;
    /**
     * The one numeric field; the others are kept as Strings, so any arithmetic on them needs
     * parsing first.
     */
    private int totalnum;

    public String getLeftnum() {
        return leftnum;
    }

    public void setLeftnum(String leftnum) {
        this.leftnum = leftnum;
    }

    public String getModeldesc() {
        return modeldesc;
    }

    public void setModeldesc(String modeldesc) {
        this.modeldesc = modeldesc;
    }

    public String getModelimage() {
        return modelimage;
    }

    public void setModelimage(String modelimage) {
        this.modelimage = modelimage;
    }

    public String getModelname() {
        return modelname;
    }

    public void setModelname(String modelname) {
        this.modelname = modelname;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public int getTotalnum() {
        return totalnum;
    }

    public void setTotalnum(int totalnum) {
        this.totalnum = totalnum;
    }
}
