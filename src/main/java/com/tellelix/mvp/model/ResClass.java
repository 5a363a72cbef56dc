/*
 * Serializable base holding a type id and type name. Json extends it, so these two fields are
 * serialized along with a Json instance.
 */
package com.tellelix.mvp.model;

import java.io.Serializable;

public class ResClass implements Serializable {
    private int ntypeid;
    private String vctypename;

    public int getNtypeid() {
        return ntypeid;
    }

    public void setNtypeid(int ntypeid) {
        this.ntypeid = ntypeid;
    }

    public String getVctypename() {
        return vctypename;
    }

    public void setVctypename(String vctypename) {
        this.vctypename = vctypename;
    }
}
