/*
 * Serializable data holder for one entry: counts, text, image URLs, source details, action
 * metadata and a selection flag, each with a setter and getter. Accessors just assign or return
 * the field. Several flag-like values such as isshow, nuseflag and stick are Strings, so callers
 * compare text rather than numbers.
 */
package com.tellelix.common.model;

import java.io.Serializable;

public class HotMoreJson implements Serializable {
    /**
     * Click, collect and nice counts are ints, starting at 0 until set.
     */
    private int clicknum;
    private int collectnum;
    private String content;
    private int id;
    private String introduction;
    /**
     * Kept as text; no allowed values are enforced here.
     */
    private String isshow;
    private String listimgurl;
    private int nicenum;
    private String nuseflag;
    private String recommendimgurl;
    /**
     * Spare text fields s001 to s003 carry no logic here.
     */
    private String s001;
    private String s002;
    private String s003;
    private String sactiontime;
    private String sactionuser;
    /**
     * Date and action time are plain text; nothing here parses them.
     */
    private String sdate;
    private String sourcetext;
    private String sourceurl;
    /**
     * Int id, 0 until set.
     */
    private int spid;
    private String stick;
    private String title;
    /**
     * The only field given an explicit initial value; it starts false.
     */
    private boolean isSelected = false;

    public void setClicknum(int clicknum) {
        this.clicknum = clicknum;
    }

    public int getClicknum() {
        return this.clicknum;
    }

    public void setCollectnum(int collectnum) {
        this.collectnum = collectnum;
    }

    public int getCollectnum() {
        return this.collectnum;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return this.content;
    }

    /**
     * The id is an int, so values beyond the int range can't be held.
     */
    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return this.id;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getIntroduction() {
        return this.introduction;
    }

    public void setIsshow(String isshow) {
        this.isshow = isshow;
    }

    public String getIsshow() {
        return this.isshow;
    }

    public void setListimgurl(String listimgurl) {
        this.listimgurl = listimgurl;
    }

    public String getListimgurl() {
        return this.listimgurl;
    }

    public void setNicenum(int nicenum) {
        this.nicenum = nicenum;
    }

    public int getNicenum() {
        return this.nicenum;
    }

    public void setNuseflag(String nuseflag) {
        this.nuseflag = nuseflag;
    }

    public String getNuseflag() {
        return this.nuseflag;
    }

    public void setRecommendimgurl(String recommendimgurl) {
        this.recommendimgurl = recommendimgurl;
    }

    /**
     * Separate from listimgurl; both are stored as given with no URL checks.
     */
    public String getRecommendimgurl() {
        return this.recommendimgurl;
    }

    public void setS001(String s001) {
        this.s001 = s001;
    }

    public String getS001() {
        return this.s001;
    }

    public void setS002(String s002) {
        this.s002 = s002;
    }

    public String getS002() {
        return this.s002;
    }

    public void setS003(String s003) {
        this.s003 = s003;
    }

    public String getS003() {
        return this.s003;
    }

    public void setSactiontime(String sactiontime) {
        this.sactiontime = sactiontime;
    }

    public String getSactiontime() {
        return this.sactiontime;
    }

    public void setSactionuser(String sactionuser) {
        this.sactionuser = sactionuser;
    }

    public String getSactionuser() {
        return this.sactionuser;
    }

    public void setSdate(String sdate) {
        this.sdate = sdate;
    }

    public String getSdate() {
        return this.sdate;
    }

    public void setSourcetext(String sourcetext) {
        this.sourcetext = sourcetext;
    }

    public String getSourcetext() {
        return this.sourcetext;
    }

    public void setSourceurl(String sourceurl) {
        this.sourceurl = sourceurl;
    }

    public String getSourceurl() {
        return this.sourceurl;
    }

    public void setSpid(int spid) {
        this.spid = spid;
    }

    public int getSpid() {
        return this.spid;
    }

    public void setStick(String stick) {
        this.stick = stick;
    }

    public String getStick() {
        return this.stick;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return this.title;
    }

    /**
     * Takes a boxed Boolean that is unboxed on assignment, so passing null throws a
     * NullPointerException.
     */
    public void setIsSelected(Boolean isSelected) {
        this.isSelected = isSelected;
    }

    /**
     * Returns a primitive boolean under a get-prefixed name rather than an is-prefixed one.
     */
    public boolean getIsSelected() {
        return this.isSelected;
    }
}
