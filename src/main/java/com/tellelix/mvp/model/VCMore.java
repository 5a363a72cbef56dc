/*
 * "More" entry in the home list, built once through its constructor. It reports span size 1, item
 * type 3, and its ntype as a string id.
 */
package com.tellelix.mvp.model;

/**
 * 功能描述：更多页面
 */
public class VCMore implements IHomeItem {
    private String moreurl;
    private String colnum;
    // 类型id
    private int ntype;
    // 类型名称
    private String vcname;

    /**
     * The parameter order (ntype, vcname, colnum, moreurl) differs from the field order, so check
     * argument positions when calling it.
     */
    public VCMore(int ntype, String vcname, String colnum, String moreurl) {
        this.ntype = ntype;
        this.moreurl = moreurl;
        this.colnum = colnum;
        this.vcname = vcname;
    }

    public int getNtype() {
        return ntype;
    }

    public void setNtype(int ntype) {
        this.ntype = ntype;
    }

    public String getMoreurl() {
        return moreurl;
    }

    public void setMoreurl(String moreurl) {
        this.moreurl = moreurl;
    }

    public String getColnum() {
        return colnum;
    }

    public void setColnum(String colnum) {
        this.colnum = colnum;
    }

    public String getVcname() {
        return vcname;
    }

    public void setVcname(String vcname) {
        this.vcname = vcname;
    }

    @Override
    public int getSpanSize() {
        return 1;
    }

    @Override
    public int getItemType() {
        // 3 separates this item from VCBean (0) and VCCategory (2).
        return 3;
    }

    @Override
    public String getId() {
        // Same id format as VCCategory, for example ntype 6 gives "6".
        return "" + ntype;
    }
}
