/*
 * One item in the home list. It reports its RecyclerItem span size, item type 0, and vcid as its
 * id, and it carries display strings plus two like flags. The only logic is in setNtype, which
 * shrinks the span from 3 to 2 for types 6 and 21.
 */
package com.tellelix.mvp.model;

public class VCBean implements IHomeItem {
    /**
     * Starts at 3. setNtype can lower it to 2 but never raises it back, so after setNtype(6) and
     * then setNtype(5) it is still 2.
     */
    private int spanSize = 3;

    //点赞图片标记
    private boolean love;
    //是否已经点过赞标记
    private boolean zan;

    public boolean isLove() {
        return love;
    }

    public void setLove(boolean love) {
        this.love = love;
    }

    /**
     * String fields have no defaults and are null until set.
     */
    private String vcid;
    private String vcimagepath;
    private String vcmemo;
    private String vcname;
    private String vcpburl;
    private String imgsize;

    private int ntype; // 根据不同的item需求判断是6/21 = 2，其余等于3

    public String getVcid() {
        return vcid;
    }

    public void setVcid(String vcid) {
        this.vcid = vcid;
    }

    public String getVcimagepath() {
        return vcimagepath;
    }

    public void setVcimagepath(String vcimagepath) {
        this.vcimagepath = vcimagepath;
    }

    public String getVcmemo() {
        return vcmemo;
    }

    public void setVcmemo(String vcmemo) {
        this.vcmemo = vcmemo;
    }

    public String getVcname() {
        return vcname;
    }

    public void setVcname(String vcname) {
        this.vcname = vcname;
    }

    public String getVcpburl() {
        return vcpburl;
    }

    public void setVcpburl(String vcpburl) {
        this.vcpburl = vcpburl;
    }

    public boolean isZan() {
        return zan;
    }

    public void setZan(boolean zan) {
        this.zan = zan;
    }

    public String getImgsize() {
        return imgsize;
    }

    public void setImgsize(String imgsize) {
        this.imgsize = imgsize;
    }

    public int getNtype() {
        return ntype;
    }

    public void setNtype(int type) {
        this.ntype = type;
        // For example, setNtype(21) gives a span size of 2, while setNtype(7) leaves whatever span
        // is already set.
        if (type == 21 || type == 6) {
            spanSize = 2;
        }
    }

    @Override
    public int getSpanSize() {
        return spanSize;
    }

    @Override
    public int getItemType() {
        // 0 separates these items from VCCategory (2) and VCMore (3) in the same list.
        return 0;
    }

    @Override
    public String getId() {
        // null if vcid was never set.
        return vcid;
    }
}
