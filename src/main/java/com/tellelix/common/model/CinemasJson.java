/*
 * Serializable data holder for one record carrying ids, flags, update details, spare text columns
 * and film details such as genre, cast and duration. Every member is a plain getter and setter
 * pair with no validation or parsing, so int fields read 0 and String fields read null until set.
 * Most values, including coordinates and dates, are kept as text and must be parsed by whatever
 * code uses them.
 */
package com.tellelix.common.model;

import java.io.Serializable;

public class CinemasJson implements Serializable {

	/**
	 * Integer record id; it is 0 until set, so 0 can't be told apart from an unset id.
	 */
	private int nid;
	/**
	 * Flag stored as an int; its value codes aren't checked here.
	 */
	private int ndelflag;
	private int nuseflag;
	/**
	 * Update time kept as raw text, with no format enforced.
	 */
	private String dupdatetime;
	private String vcupdateuser;
	private String vccol01;// 电影院图字段1
	/**
	 * Kept as a String, so numeric use needs parsing; the paired latitude is in vccol04.
	 */
	private String vccol02;// 经度
	private String vccol03;
	private String vccol04;// 纬度
	private String vccol15;
	private String vcimagepath;
	private String vcname;// move title
	private String vcenglishname; // enenglish title
	private String vcmovieid;// movie id ..?
	private String vcdirector;// director
	private String vccontentlocation;// theaterScrabe.contentlocation —>内容地点
	/**
	 * Held as an int, unlike every other vc-prefixed field, which are all Strings.
	 */
	private int vccountnumber;

	private String vcgenre;// 电影类型
	/**
	 * Release date as text; no date type or format is applied.
	 */
	private String vconlinetime;// 上映日期
	private String vcorigin;// 产地的国家 <--- country
	private String vcrating;// 分级
	private String vcactor;// 演员
	/**
	 * Duration as text, so any unit or number format comes from whoever sets it.
	 */
	private String vcduration;// 时长
	private String vcinlanguage;// 语言类型
	private String vcpburl;

	private String vcstandby004;
	/**
	 * Fee type code as an int; the class doesn't restrict its range.
	 */
	private int feetype;
	private String vcmemo;
	private int columnid;
	private int ndefaultflag;


	public String getDupdatetime() {
		return dupdatetime;
	}

	public void setDupdatetime(String dupdatetime) {
		this.dupdatetime = dupdatetime;
	}

	public int getFeetype() {
		return feetype;
	}

	public void setFeetype(int feetype) {
		this.feetype = feetype;
	}

	public int getNdelflag() {
		return ndelflag;
	}

	public void setNdelflag(int ndelflag) {
		this.ndelflag = ndelflag;
	}

	public int getNid() {
		return nid;
	}

	public void setNid(int nid) {
		this.nid = nid;
	}

	public int getNuseflag() {
		return nuseflag;
	}

	public void setNuseflag(int nuseflag) {
		this.nuseflag = nuseflag;
	}

	public String getVcactor() {
		return vcactor;
	}

	public void setVcactor(String vcactor) {
		this.vcactor = vcactor;
	}

	public String getVccol01() {
		return vccol01;
	}

	public void setVccol01(String vccol01) {
		this.vccol01 = vccol01;
	}

	public String getVccol02() {
		return vccol02;
	}

	public void setVccol02(String vccol02) {
		this.vccol02 = vccol02;
	}

	public String getVccol03() {
		return vccol03;
	}

	public void setVccol03(String vccol03) {
		this.vccol03 = vccol03;
	}

	public String getVccol04() {
		return vccol04;
	}

	public void setVccol04(String vccol04) {
		this.vccol04 = vccol04;
	}

	public String getVccol15() {
		return vccol15;
	}

	public void setVccol15(String vccol15) {
		this.vccol15 = vccol15;
	}

	public String getVccontentlocation() {
		return vccontentlocation;
	}

	public void setVccontentlocation(String vccontentlocation) {
		this.vccontentlocation = vccontentlocation;
	}

	/**
	 * Returns the int count as is; 0 also means it was never set.
	 */
	public int getVccountnumber() {
		return vccountnumber;
	}

	public void setVccountnumber(int vccountnumber) {
		this.vccountnumber = vccountnumber;
	}

	public String getVcdirector() {
		return vcdirector;
	}

	public void setVcdirector(String vcdirector) {
		this.vcdirector = vcdirector;
	}

	public String getVcduration() {
		return vcduration;
	}

	public void setVcduration(String vcduration) {
		this.vcduration = vcduration;
	}

	public String getVcenglishname() {
		return vcenglishname;
	}

	public void setVcenglishname(String vcenglishname) {
		this.vcenglishname = vcenglishname;
	}

	public String getVcgenre() {
		return vcgenre;
	}

	public void setVcgenre(String vcgenre) {
		this.vcgenre = vcgenre;
	}

	public String getVcimagepath() {
		return vcimagepath;
	}

	public void setVcimagepath(String vcimagepath) {
		this.vcimagepath = vcimagepath;
	}

	public String getVcinlanguage() {
		return vcinlanguage;
	}

	public void setVcinlanguage(String vcinlanguage) {
		this.vcinlanguage = vcinlanguage;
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

	public String getVcmovieid() {
		return vcmovieid;
	}

	public void setVcmovieid(String vcmovieid) {
		this.vcmovieid = vcmovieid;
	}

	public String getVconlinetime() {
		return vconlinetime;
	}

	public void setVconlinetime(String vconlinetime) {
		this.vconlinetime = vconlinetime;
	}

	public String getVcorigin() {
		return vcorigin;
	}

	public void setVcorigin(String vcorigin) {
		this.vcorigin = vcorigin;
	}

	public String getVcpburl() {
		return vcpburl;
	}

	public void setVcpburl(String vcpburl) {
		this.vcpburl = vcpburl;
	}

	public String getVcupdateuser() {
		return vcupdateuser;
	}

	public void setVcupdateuser(String vcupdateuser) {
		this.vcupdateuser = vcupdateuser;
	}

	public String getVcstandby004() {
		return vcstandby004;
	}

	public void setVcstandby004(String vcstandby004) {
		this.vcstandby004 = vcstandby004;
	}

	public String getVcrating() {
		return vcrating;
	}

	public void setVcrating(String vcrating) {
		this.vcrating = vcrating;
	}

	/**
	 * Column id as an int, 0 until set.
	 */
	public int getColumnid() {
		return columnid;
	}

	public void setColumnid(int columnid) {
		this.columnid = columnid;
	}

	/**
	 * Default flag returned as stored; no meaning is applied to its values here.
	 */
	public int getNdefaultflag() {
		return ndefaultflag;
	}

	public void setNdefaultflag(int ndefaultflag) {
		this.ndefaultflag = ndefaultflag;
	}

}
