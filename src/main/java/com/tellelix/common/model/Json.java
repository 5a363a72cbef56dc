/*
 * Holds one resource record as plain mutable fields (name, memo, author, announcer, volume,
 * duration, image and resource URLs, message, four standby strings, rating, column id, default
 * flag and fee type). It extends ResClass, so each instance also carries ResClass's type id and
 * type name. Both classes implement Serializable. No method here checks or transforms a value;
 * every getter returns its field exactly as it was set.
 */
package com.tellelix.common.model;

import java.io.Serializable;

public class Json extends ResClass implements Serializable{

	private int nid;
	private String vcname;
	private String vcmemo;
	private String vcauthor;
	private String vcannouncer;
	private int nvolume;
	/**
	 * Duration is kept as a String, so no time format or unit is enforced here.
	 */
	private String vcduration;
	private String vcimgurl;
	private String vcresurl;
	private String vcmessage;
	private String vcstandby001;
	private String vcstandby002;
	private String vcstandby003;
	private String vcstandby004;
	private String vcrating;
	private int columnid;
	/**
	 * Neither constructor sets columnid, ndefaultflag or vcrating, so they stay 0, 0 and null
	 * until their setters are called.
	 */
	private int ndefaultflag;
	private int feetype;

	/**
	 * Leaves every int field at 0 and every String at null, including the inherited type fields,
	 * so the record can be filled through setters.
	 */
	public Json(){}
	
	/**
	 * Sets fifteen of the eighteen fields; the argument named message is stored in vcmessage.
	 */
	public Json(int nid, String vcname, String vcmemo, String vcauthor,
			String vcannouncer, int nvolume, String vcduration,
			String vcimgurl, String vcresurl, String message,
			String vcstandby001, String vcstandby002, String vcstandby003,String vcstandby004, int feetype) {
		// Runs ResClass's default constructor, so ntypeid starts at 0 and vctypename at null.
		super();
		this.nid = nid;
		this.vcname = vcname;
		this.vcmemo = vcmemo;
		this.vcauthor = vcauthor;
		this.vcannouncer = vcannouncer;
		this.nvolume = nvolume;
		this.vcduration = vcduration;
		this.vcimgurl = vcimgurl;
		this.vcresurl = vcresurl;
		this.vcmessage = message;
		this.vcstandby001 = vcstandby001;
		this.vcstandby002 = vcstandby002;
		this.vcstandby003 = vcstandby003;
		this.vcstandby004 = vcstandby004;
		this.feetype = feetype;
	}

	public int getNid() {
		return nid;
	}

	public void setNid(int nid) {
		this.nid = nid;
	}

	public String getVcname() {
		return vcname;
	}

	public void setVcname(String vcname) {
		this.vcname = vcname;
	}

	public String getVcmemo() {
		return vcmemo;
	}

	public void setVcmemo(String vcmemo) {
		this.vcmemo = vcmemo;
	}

	public String getVcauthor() {
		return vcauthor;
	}

	public void setVcauthor(String vcauthor) {
		this.vcauthor = vcauthor;
	}

	public String getVcannouncer() {
		return vcannouncer;
	}

	public void setVcannouncer(String vcannouncer) {
		this.vcannouncer = vcannouncer;
	}

	public int getNvolume() {
		return nvolume;
	}

	public void setNvolume(int nvolume) {
		this.nvolume = nvolume;
	}

	public String getVcduration() {
		return vcduration;
	}

	public void setVcduration(String vcduration) {
		this.vcduration = vcduration;
	}

	public String getVcimgurl() {
		return vcimgurl;
	}

	public void setVcimgurl(String vcimgurl) {
		this.vcimgurl = vcimgurl;
	}

	public String getVcresurl() {
		return vcresurl;
	}

	public void setVcresurl(String vcresurl) {
		this.vcresurl = vcresurl;
	}

	public String getVcmessage() {
		return vcmessage;
	}

	/**
	 * The parameter is named message but writes vcmessage, matching the constructor argument.
	 */
	public void setVcmessage(String message) {
		this.vcmessage = message;
	}

	public String getVcstandby001() {
		return vcstandby001;
	}

	public void setVcstandby001(String vcstandby001) {
		this.vcstandby001 = vcstandby001;
	}

	public String getVcstandby002() {
		return vcstandby002;
	}

	public void setVcstandby002(String vcstandby002) {
		this.vcstandby002 = vcstandby002;
	}

	public String getVcstandby003() {
		return vcstandby003;
	}

	public void setVcstandby003(String vcstandby003) {
		this.vcstandby003 = vcstandby003;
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
	
	public int getColumnid() {
		return columnid;
	}

	public void setColumnid(int columnid) {
		this.columnid = columnid;
	}

	public int getNdefaultflag() {
		return ndefaultflag;
	}

	public void setNdefaultflag(int ndefaultflag) {
		this.ndefaultflag = ndefaultflag;
	}

	public int getFeetype() {
		return feetype;
	}

	public void setFeetype(int feetype) {
		this.feetype = feetype;
	}

	

}
