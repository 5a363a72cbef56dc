/*
 * A category header in the home list. It carries a list of VCBean entries and reports span size 1,
 * item type 2, and its ntype as a string id.
 */
package com.tellelix.mvp.model;

import java.util.List;

public class VCCategory implements IHomeItem {
    private String colnum;
    private String imgsize;
    private String moreurl;
    // 类型id
    private int ntype;
    // 类型名称
    private String vcname;

    /**
     * null until setList is called; nothing here creates an empty list.
     */
    private List<VCBean> list;

    public String getColnum() {
        return colnum;
    }

    public void setColnum(String colnum) {
        this.colnum = colnum;
    }

    public String getImgsize() {
        return imgsize;
    }

    public void setImgsize(String imgsize) {
        this.imgsize = imgsize;
    }

    public String getMoreurl() {
        return moreurl;
    }

    public void setMoreurl(String moreurl) {
        this.moreurl = moreurl;
    }

    public int getNtype() {
        return ntype;
    }

    public void setNtype(int ntype) {
        this.ntype = ntype;
    }

    public String getVcname() {
        return vcname;
    }

    public void setVcname(String vcname) {
        this.vcname = vcname;
    }

    public List<VCBean> getList() {
        return list;
    }

    public void setList(List<VCBean> list) {
        this.list = list;
    }

    @Override
    public int getSpanSize() {
        return 1;
    }

    @Override
    public int getItemType() {
        return 2;
    }

    @Override
    public String getId() {
        // For example, ntype 21 gives the id "21". A VCMore with the same ntype has the same id
        // string.
        return "" + ntype;
    }
}
